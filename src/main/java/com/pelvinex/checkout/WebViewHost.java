/*
 * Supplies BaseBridge with the WebView's context and with a string that UserAgents.buildUserAgent
 * builds for this WebView.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.webkit.WebView;

final class WebViewHost extends BaseBridge {
    public WebViewHost(WebView webView) {
        super(webView);
    }

    @Override
    protected final Context getContext2() {
        return getWebView().getContext();
    }

    @Override
    protected final String getCheckoutUrl() {
        // Whatever the method name says, this returns the user-agent string built for this WebView
        // with the flag set to true.
        return UserAgents.buildUserAgent(getWebView(), true);
    }
}
