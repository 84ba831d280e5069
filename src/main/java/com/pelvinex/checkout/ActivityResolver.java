package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

final class ActivityResolver {
    private ActivityResolver() {
    }

    // The activity that shows the WebView, found through the context wrappers around it; null if none.
    static Activity resolve(WebView webView) {
        Context context = webView.getContext();
        while (context instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so this test must come before unwrapping, or
            // the activity would be skipped.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
