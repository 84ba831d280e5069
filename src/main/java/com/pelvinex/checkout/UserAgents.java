package com.pelvinex.checkout;

import android.webkit.WebSettings;
import android.webkit.WebView;

final class UserAgents {
    private UserAgents() {
    }

    // The user agent for a checkout page: the WebView's current one (keepCurrent) or the system's
    // default, followed by this app's package name.
    static String buildUserAgent(WebView webView, boolean keepCurrent) {
        String base = keepCurrent ? webView.getSettings().getUserAgentString()
                : WebSettings.getDefaultUserAgent(webView.getContext());
        // With keepCurrent, an agent that already ends with the package name gets it appended a
        // second time.
        return base + " " + webView.getContext().getPackageName();
    }
}
