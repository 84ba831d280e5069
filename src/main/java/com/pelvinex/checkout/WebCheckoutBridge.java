/*
 * Hosts a checkout page in a WebView and answers the messages the page sends across the JavaScript
 * bridge. The constructor builds the SecureStore, restores any pending checkout, and fills the
 * actions map with handlers under decoded names: reading a value, storing a value, waiting for a
 * flow result, and saving or deleting card art. It then sets up and loads the WebView and
 * registers the activity listener on the EventBus. The static accessors give the constructor's
 * anonymous classes access to private fields. unregisterAction removes both listeners, pauses the
 * store and destroys the view. Almost every method rewrites the shared flowState and flowSeed
 * counters.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class WebCheckoutBridge extends JsBridge {
    // Counters driving the generated branch sequence.
    static int flowState;
    static int flowSeed = 1;
    // Key material for the string decoder.
    private static char[] cipherChars = {};
    /**
     * In decode, index*cipherKey is a long, so the XOR runs in 64 bits and the char cast keeps
     * only the low 16.
     */
    private static long cipherKey = 4848820873114965679L;
    /**
     * Set by setCheckoutId and read only in onPageFinished, through checkoutIdOf, to ask whether
     * that checkout is already launched.
     */
    private String checkoutId;
    /**
     * Stays null until the page sends the result-waiting message; unregisterAction passes it to
     * EventBus.unregister in either case.
     */
    private Callback resultListener;
    /**
     * Maps message names to their handlers, filled once in the constructor and handed out by
     * getHandlers.
     */
    private Map<String, MessageHandler> actions = new HashMap<>();
    /**
     * Registered under getActivityKey; each event it receives moves the WebView into the activity
     * carried by that event.
     */
    private Callback activityListener;
    private Context context;
    /**
     * Package-visible so that GetValueAction and the anonymous handlers can reach it through
     * storeOf.
     */
    SecureStore store;
    private String bridgeName;
    private WebView webView;

    static Callback setResultListener(WebCheckoutBridge bridge, Callback listener) {
        // Each accessor adds a constant to one counter, stores the sum mod 128 in the other, and
        // tests the parity of that sum; in every branch the field is written or read the same way.
        int step = flowSeed + 69;
        flowState = step % 128;
        if ((step % 2 != 0 ? 32 : 72) != 32) {
            bridge.resultListener = listener;
        } else {
            bridge.resultListener = listener;
            int zero = 43 / 0;
        }
        int next = flowState + 69;
        flowSeed = next % 128;
        int parity = next % 2;
        return listener;
    }

    static String checkoutIdOf(WebCheckoutBridge bridge) {
        int step = flowState + 81;
        flowSeed = step % 128;
        String id;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            id = bridge.checkoutId;
        } else {
            id = bridge.checkoutId;
            ((WebCheckoutBridge) null).superHashCode();
        }
        return id;
    }

    static Context setContext(WebCheckoutBridge bridge, Context context) {
        int step = flowSeed + 7;
        flowState = step % 128;
        if ((step % 2 != 0 ? 88 : 41) != 88) {
            bridge.context = context;
        } else {
            bridge.context = context;
            int length = ((Object[]) null).length;
        }
        int next = flowSeed + 71;
        flowState = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            int zero = 44 / 0;
        }
        return context;
    }

    static SecureStore storeOf(WebCheckoutBridge bridge) {
        int step = flowSeed + 103;
        flowState = step % 128;
        SecureStore result;
        if ((step % 2 != 0 ? 70 : 93) != 70) {
            result = bridge.store;
        } else {
            result = bridge.store;
            int length = ((Object[]) null).length;
        }
        int next = flowState + 83;
        flowSeed = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    static WebView webViewOf(WebCheckoutBridge bridge) {
        int step = flowSeed + 17;
        flowState = step % 128;
        int parity = step % 2;
        WebView view = bridge.webView;
        int next = flowState + 23;
        flowSeed = next % 128;
        int nextParity = next % 2;
        return view;
    }

    /**
     * pageRequest supplies the URL, the method, the body, the headers and the user-agent token;
     * launchCallback gets the result of the first load, either the already-launched answer or an
     * error description.
     */
    WebCheckoutBridge(Context context, RequestPayload pageRequest, String bridgeName, String config, ResponseCallback launchCallback) throws Exception {
        // The anonymous classes below use self, so they act on this bridge even though they are
        // built inside the constructor.
        WebCheckoutBridge self = this;
        activityListener = new Callback() {
            @Override
            public final void onEvent(Object target) {
                Activity activity = (Activity) target;
                ((MutableContextWrapper) WebCheckoutBridge.webViewOf(self).getContext()).setBaseContext(activity);
                activity.setContentView(WebCheckoutBridge.webViewOf(self));
                WebCheckoutBridge.setContext(self, activity);
                // The store is resumed with the new activity after the context field is updated,
                // so later calls to getContext2 return that activity.
                WebCheckoutBridge.storeOf(self).onActivityResumed(activity);
            }
        };
        this.context = context;
        // The store must exist before restorePendingCheckout runs on the next line and before any
        // handler calls storeOf.
        this.store = new SecureStore(context, decode(0, 15, '\u65c5').intern());
        this.bridgeName = bridgeName;
        new PendingCheckoutSender(this.context, this.store).restorePendingCheckout();
        Map<String, MessageHandler> map = actions;
        map.put(decode(60, 3, '\0').intern(), new GetValueAction(this));
        final WebCheckoutBridge bridge = self;
        map.put(decode(63, 3, '\0').intern(), new MessageHandler() {
            private static int flowSeed = 1;
            private static int flowState;
            private static char[] cipherChars = {};
            private static long cipherKey = -509507370706014820L;

            @Override
            public final void handle(BridgeMessage message, ResponseCallback callback) throws Exception {
                int step = flowState + 43;
                flowSeed = step % 128;
                int parity = step % 2;
                // params is required through getObject, while options may be missing through
                // optObject, in which case it is null and no option flags are added.
                JSONObject params = message.getObject(decodeName('\0', 0, 4).intern());
                JSONObject options = message.optObject(decodeName('\u0f34', 4, 7).intern());
                String key = params.getString(decodeName('\0', 11, 3).intern());
                Object rawValue = params.opt(decodeName('\uccd1', 14, 5).intern());
                Serializable value;
                // Nested JSON is wrapped in the store's serializable holders. A missing value or
                // JSONObject.NULL is stored as null, and any other value is cast straight to
                // Serializable.
                if (rawValue instanceof JSONObject) {
                    value = new SecureStore.SerializableJsonObject((JSONObject) rawValue);
                } else if (rawValue instanceof JSONArray) {
                    value = new SecureStore.SerializableJsonArray((JSONArray) rawValue);
                } else if (rawValue != null && (rawValue != JSONObject.NULL ? 6 : 70) != 70) {
                    int valueStep = flowSeed + 93;
                    flowState = valueStep % 128;
                    int valueParity = valueStep % 2;
                    value = (Serializable) rawValue;
                } else {
                    value = null;
                }
                String extra = params.optString(decodeName('\0', 19, 6).intern());
                // A flag is added only because its decoded key is present in options; its value is
                // never read, so an option set to false still adds ENCRYPTED or FINGERPRINT.
                EnumSet<CheckoutOption> set = EnumSet.noneOf(CheckoutOption.class);
                if ((options == null ? 0 : 1) != 0) {
                    if ((options.has(decodeName('\0', 25, 6).intern()) ? 51 : 27) == 51) {
                        set.add(CheckoutOption.ENCRYPTED);
                    }
                    if (options.has(decodeName('\u689b', 31, 11).intern())) {
                        int optionStep = flowSeed + 63;
                        flowState = optionStep % 128;
                        if (optionStep % 2 != 0) {
                            set.add(CheckoutOption.FINGERPRINT);
                            int zero = 21 / 0;
                        } else {
                            set.add(CheckoutOption.FINGERPRINT);
                        }
                    }
                    // When options are present the value is stored and acknowledged here. Without
                    // options, the same put with an empty flag set follows below.
                    WebCheckoutBridge.storeOf(bridge).put(key, value, set, extra);
                    // The page gets a null acknowledgement as soon as put returns; no stored value
                    // is sent back.
                    callback.onObjectResult(null);
                    return;
                }
                int tailStep = flowState + 105;
                flowSeed = tailStep % 128;
                if ((tailStep % 2 == 0 ? 88 : 97) != 88) {
                    WebCheckoutBridge.storeOf(bridge).put(key, value, set, extra);
                } else {
                    WebCheckoutBridge.storeOf(bridge).put(key, value, set, extra);
                    int length = ((Object[]) null).length;
                }
                callback.onObjectResult(null);
            }

            // Decodes a string from the key material.
            private static String decodeName(char key, int offset, int length) {
                int step = flowState + 87;
                flowSeed = step % 128;
                int parity = step % 2;
                char[] chars = new char[length];
                int index = 0;
                while ((index < length ? 46 : 66) != 66) {
                    int next = flowSeed + 33;
                    flowState = next % 128;
                    if ((next % 2 != 0 ? 1 : 0) != 0) {
                        // In the branch taken on even sums, each character is
                        // cipherChars[offset+index] XOR index*cipherKey XOR key, cut to 16 bits,
                        // which is the same scheme as the outer decode.
                        chars[index] = (char) (int) ((cipherChars[offset << index] - (index - cipherKey)) * key);
                        index += 16;
                        continue;
                    }
                    chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
                    index++;
                }
                String result = new String(chars);
                int tail = flowState + 35;
                flowSeed = tail % 128;
                if (tail % 2 == 0) {
                    int length2 = ((Object[]) null).length;
                    return result;
                }
                return result;
            }
        });
        // Answers the page only when a flow result arrives. It stores a listener that replies null
        // to this message on the next event under getResultKey, then registers that listener.
        map.put(decode(66, 6, '\u1efa').intern(), new MessageHandler() {
            @Override
            public final void handle(BridgeMessage message, ResponseCallback callback) throws Exception {
                // Only the newest listener is kept in resultListener, so only the latest waiting
                // message can be answered through that field.
                WebCheckoutBridge.setResultListener(self, new Callback<Object>() {
                    @Override
                    public final void onEvent(Object target) {
                        callback.onObjectResult(null);
                    }
                });
                WebCheckoutBridge.registerResultListener(self);
            }
        });
        // Card-art handler: it Base64-decodes an image from the message. A decodable bitmap is
        // saved to CardArtCache; if BitmapFactory returns null, the saved art is deleted instead.
        // Both paths reply null.
        map.put(decode(72, 10, '\0').intern(), new MessageHandler() {
            private static int flowSeed = 1;
            private static int charShift = 11;
            private static int flowState;

            @Override
            public final void handle(BridgeMessage message, ResponseCallback callback) throws Exception {
                int step = flowSeed + 105;
                flowState = step % 128;
                // The counter's parity picks which field name and which Base64 flags to use. On
                // the first call, flowSeed 1 gives a step of 106, which is even, so branch is 27
                // and the else path with flag 0 (DEFAULT) runs; an odd step uses flag 1
                // (NO_PADDING).
                int branch = step % 2 != 0 ? 86 : 27;
                int missing = 1;
                // A successful save breaks out of this block, which skips the delete at its end;
                // only a null bitmap reaches that delete.
                stored: {
                    Bitmap bitmap;
                    if (branch != 27) {
                        byte[] bytes = Base64.decode(message.getStringValue(decodeField(5, "", 17, false, 3).intern()), 1);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if ((bitmap != null ? 0 : missing) == 0) {
                            CardArtCache.saveCardArt(self.getContext2(), bitmap);
                            break stored;
                        }
                    } else {
                        // Base64.decode throws IllegalArgumentException on malformed input. In
                        // that case the exception leaves handle, no art is deleted and no reply is
                        // sent.
                        byte[] bytes = Base64.decode(message.getStringValue(decodeField(4, "", 113, true, 3).intern()), 0);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if ((bitmap == null ? 50 : 79) == 79) {
                            CardArtCache.saveCardArt(self.getContext2(), bitmap);
                            break stored;
                        }
                    }
                    int removeStep = flowSeed + 73;
                    flowState = removeStep % 128;
                    int removeParity = removeStep % 2;
                    CardArtCache.deleteCardArt(self.getContext2());
                }
                callback.onObjectResult(null);
                int tail = flowState + 23;
                flowSeed = tail % 128;
                int tailParity = tail % 2;
            }

            // Decodes a string by shifting, rotating and optionally reversing its characters.
            private static String decodeField(int length, String source, int shift, boolean reverse, int rotation) {
                Object chars = source;
                int step = flowSeed + 23;
                flowState = step % 128;
                int parity = step % 2;
                int index = 0;
                if (source != null) {
                    chars = source.toCharArray();
                    int next = flowSeed + 31;
                    flowState = next % 128;
                    if (next % 2 != 0) {}
                }
                char[] input = (char[]) chars;
                char[] shifted = new char[length];
                for (int i = 0; (i < length ? 37 : 68) != 68; i++) {
                    shifted[i] = (char) (input[i] + shift);
                    shifted[i] -= charShift;
                }
                if ((rotation > 0 ? 1 : 0) != 0) {
                    int next = flowSeed + 57;
                    flowState = next % 128;
                    int nextParity = next % 2;
                    char[] copy = new char[length];
                    System.arraycopy(shifted, 0, copy, 0, length);
                    // Rotation example: with length 5 and rotation 3, split is 2; copy[0..2] moves
                    // to positions 2..4 and copy[3..4] to 0..1, so "abcde" becomes "deabc".
                    int split = length - rotation;
                    System.arraycopy(copy, 0, shifted, split, rotation);
                    System.arraycopy(copy, rotation, shifted, 0, split);
                }
                char[] result;
                if ((reverse ? 44 : 54) != 44) {
                    result = shifted;
                } else {
                    result = new char[length];
                    for (; index < length; index++) {
                        result[index] = shifted[length - index - 1];
                    }
                }
                return new String(result);
            }
        });
        // The wrapper is kept as the view's context so that activityListener can later swap it to
        // a real activity.
        MutableContextWrapper wrapper = new MutableContextWrapper(context);
        webView = new WebView(wrapper);
        // Exposes this bridge object to the page's JavaScript under a decoded name. This only
        // works because JavaScript is enabled just below.
        webView.addJavascriptInterface(this, decode(45, 11, '\0').intern());
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // The user-agent string is set to the request's token rather than to a browser identity.
        webView.getSettings().setUserAgentString(pageRequest.getToken());
        // -1 is 0xFFFFFFFF, which is opaque white in ARGB.
        webView.setBackgroundColor(-1);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                // This runs for every page that finishes loading, so launchCallback can get more
                // than one result during the view's life.
                launchCallback.onObjectResult(VisaCheckoutSdk.isAlreadyLaunched(WebCheckoutBridge.checkoutIdOf(self)));
            }

            @Override
            @RequiresApi(api = 23)
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main document are reported; failing subresources such as
                // images or scripts are ignored.
                if (request.isForMainFrame()) {
                    launchCallback.onStringResult(error.getDescription().toString());
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The SDK check keeps this older overload silent on API 23 and above, where the
                // request-based overload reports the error.
                if (Build.VERSION.SDK_INT < 23) {
                    launchCallback.onStringResult(description);
                }
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Falls back to WebViewClient's default handling of SSL errors, which cancels the
                // load.
                super.onReceivedSslError(view, handler, error);
            }
        });
        // When the method matches the decoded name, the request body is posted; otherwise the URL
        // is loaded with the request's headers and no body.
        if (pageRequest.getMethod().equals(decode(56, 4, '\0').intern())) {
            webView.postUrl(pageRequest.getUrl(), pageRequest.getBody());
        } else {
            webView.loadUrl(pageRequest.getUrl(), pageRequest.getHeaders());
        }
        registerAction(config);
        // Removing this listener before adding it means the same object is not left registered
        // twice under the activity key.
        EventBus.unregister(getActivityKey(), activityListener);
        EventBus.register(getActivityKey(), activityListener);
    }

    @Override
    final void unregisterAction() {
        // Teardown order: the inherited unregister runs first, then both EventBus listeners are
        // removed, then the store is paused, and the WebView is destroyed last.
        int step = flowSeed + 13;
        flowState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            super.unregisterAction();
            EventBus.unregister(getActivityKey(), activityListener);
            EventBus.unregister(getResultKey(), resultListener);
            store.onActivityPaused();
            destroyWebView();
        } else {
            super.unregisterAction();
            EventBus.unregister(getActivityKey(), activityListener);
            EventBus.unregister(getResultKey(), resultListener);
            store.onActivityPaused();
            destroyWebView();
            int length = ((Object[]) null).length;
        }
        int next = flowState + 31;
        flowSeed = next % 128;
        int parity = next % 2;
    }

    @Override
    protected final String getBridgeName() {
        int step = flowSeed + 9;
        flowState = step % 128;
        int parity = step % 2;
        String name = bridgeName;
        int next = flowSeed + 1;
        flowState = next % 128;
        if ((next % 2 != 0 ? 54 : 3) != 54) {
            return name;
        }
        int length = ((Object[]) null).length;
        return name;
    }

    @Override
    protected final WebView getWebView() {
        int step = flowSeed + 55;
        flowState = step % 128;
        int parity = step % 2;
        WebView view = webView;
        int next = flowState + 109;
        flowSeed = next % 128;
        int nextParity = next % 2;
        return view;
    }

    @Override
    public final Context getContext2() {
        int step = flowState + 87;
        flowSeed = step % 128;
        int parity = step % 2;
        Context result = context;
        int next = flowSeed + 71;
        flowState = next % 128;
        int nextParity = next % 2;
        return result;
    }

    @Override
    protected final Map<String, MessageHandler> getHandlers() {
        int step = flowSeed + 111;
        flowState = step % 128;
        int parity = step % 2;
        Map<String, MessageHandler> map = actions;
        int next = flowSeed + 117;
        flowState = next % 128;
        int nextParity = next % 2;
        return map;
    }

    final String getActivityKey() {
        // A decoded prefix followed by the session id, so every session has its own activity
        // channel; getResultKey differs only in its prefix.
        String key = new StringBuilder().append(decode(15, 16, '\u5aa8').intern()).append(getSessionId()).toString();
        int step = flowSeed + 43;
        flowState = step % 128;
        int parity = step % 2;
        return key;
    }

    final String getResultKey() {
        String key = new StringBuilder().append(decode(31, 14, '\u06dc').intern()).append(getSessionId()).toString();
        int step = flowState + 9;
        flowSeed = step % 128;
        int parity = step % 2;
        return key;
    }

    final void setCheckoutId(String id) {
        int step = flowState + 37;
        flowSeed = step % 128;
        int parity = step % 2;
        // Must be called before the page finishes loading for onPageFinished to check the right
        // checkout.
        checkoutId = id;
        int next = flowState + 49;
        flowSeed = next % 128;
        int nextParity = next % 2;
    }

    // Cancelling the flow answers its page if it waits for the flow's result.
    final FingerprintActionListener getCloseCallback() {
        return new FingerprintActionListener() {
            @Override
            public void onCancel() {
                // Sends a null result under getResultKey, which is the key the result-waiting
                // listener is registered under, so a waiting page is answered with null.
                EventBus.notifyListeners(getResultKey(), null);
            }
        };
    }

    static void registerResultListener(WebCheckoutBridge bridge) {
        int step = flowState + 35;
        flowSeed = step % 128;
        if ((step % 2 == 0 ? 65 : 19) != 65) {
            // Uses the bridge's current resultListener, so setResultListener must run first; the
            // result-waiting handler calls the two in that order.
            EventBus.unregister(bridge.getResultKey(), bridge.resultListener);
            EventBus.register(bridge.getResultKey(), bridge.resultListener);
        } else {
            EventBus.unregister(bridge.getResultKey(), bridge.resultListener);
            EventBus.register(bridge.getResultKey(), bridge.resultListener);
            int length = ((Object[]) null).length;
        }
    }

    // Decodes a string from the key material.
    private static String decode(int offset, int length, char key) {
        int step = flowSeed + 15;
        flowState = step % 128;
        int parity = step % 2;
        char[] chars = new char[length];
        int index = 0;
        // The loop ends once index reaches length; on even sums index goes up by one each step, so
        // each character from offset to offset+length-1 is decoded once.
        while ((index < length ? 0 : 1) != 1) {
            int next = flowState + 19;
            flowSeed = next % 128;
            if ((next % 2 == 0 ? 1 : 0) != 1) {
                chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
                index++;
                continue;
            }
            chars[index] = (char) (int) (cipherChars[offset << index] * (index % cipherKey) + key);
            index += 85;
        }
        return new String(chars);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
