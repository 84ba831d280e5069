/*
 * Shows a checkout page in a full-screen WebView and finishes itself when an event is posted to
 * EventBus under a decoded key. onCreate reads a URL and a launch id from the intent extras, loads
 * the URL with JavaScript enabled, and registers finishListener under that key, and onDestroy
 * unregisters the same instance under the same key. onStart records the launch id with the SDK and
 * onStop clears all recorded ids, so the id is marked only while the activity is visible.
 */
package com.pelvinex.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CheckoutWebActivity extends Activity {
    private static int tableBase = -2111045053;
    private static int charBase = 1417898587;
    private static int shift = 123;
    private static byte[] table = {};
    private String launchId;
    /**
     * Ignores the event value and finishes the activity; it is kept in a field so onDestroy can
     * pass the same instance to unregister, which removes by equality.
     */
    private Callback finishListener = new Callback() { // from class: com.pelvinex.checkout.CheckoutWebActivity.1
        @Override // com.pelvinex.checkout.Callback
        public final void onEvent(Object notification) {
            CheckoutWebActivity.this.finish();
        }
    };

    @Override // android.app.Activity
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Bundle args = getIntent().getExtras();
        // Without extras the activity keeps an empty WebView and registers no listener, so
        // unregistering in onDestroy removes nothing for this activity.
        if (args == null) {
            return;
        }
        String url = args.getString(decode(-1417898469, (short) -49, 2111045053, -124, (byte) 90).intern());
        this.launchId = args.getString(decode(-1417898469, (short) 11, 2111045067, -124, (byte) -105).intern());
        // A missing launch id throws only after the WebView has already been set as the content
        // view.
        if (this.launchId == null) {
            throw new IllegalArgumentException();
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Passes SSL errors on to the default WebViewClient handling, which cancels the load.
        webView.setWebViewClient(new WebViewClient() { // from class: com.pelvinex.checkout.CheckoutWebActivity.2
            @Override // android.webkit.WebViewClient
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(url);
        EventBus.register(decode(-1417898469, (short) -71, 2111045082, -124, (byte) -42).intern(), this.finishListener);
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        VisaCheckoutSdk.setAlreadyLaunched(this.launchId);
    }

    @Override // android.app.Activity
    protected void onStop() {
        VisaCheckoutSdk.clearAlreadyLaunchedIds();
        super.onStop();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Uses the same decode arguments as registration so that the key matches.
        EventBus.unregister(decode(-1417898469, (short) -71, 2111045082, -124, (byte) -42).intern(), this.finishListener);
        super.onDestroy();
    }

    // Decodes a string stored in the obfuscated string table
    private static String decode(int firstChar, short offset, int start, int lengthSeed, byte mask) {
        StringBuilder builder = new StringBuilder();
        // Every call here passes -124, and -124 plus shift 123 gives -1, which selects the length
        // stored in the table.
        int length = lengthSeed + shift;
        // A seed of -1 means the length is read from the table itself
        boolean lengthInTable = length == -1;
        if (lengthInTable) {
            // The stored length byte at tableBase plus start is read, shift is added again, and
            // the result is truncated to a byte.
            length = (byte) (table[tableBase + start] + shift);
        }
        // A zero or negative length yields an empty string.
        if (length > 0) {
            // Characters are read backwards from the end of this string's slot, shifted one place
            // further when the first slot holds the length byte.
            int index = start + length - 2 + tableBase + (lengthInTable ? 1 : 0);
            // The first character comes from firstChar plus charBase rather than from the table;
            // each later character is the previous one plus the offset, masked table byte.
            char c = (char) (firstChar + charBase);
            builder.append(c);
            for (int i = 1; i < length; i++) {
                c += (byte) (table[index] + offset) ^ mask;
                index--;
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
