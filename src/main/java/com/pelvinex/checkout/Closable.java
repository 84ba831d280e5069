package com.pelvinex.checkout;

import android.app.Activity;
import android.webkit.WebView;

// The hidden WebView of a checkout session; the session marks it open again when a flow closes.
class Closable extends WebView {
    private boolean closed;

    Closable(Activity activity) {
        super(activity);
    }

    /**
     * Only stores the flag. Nothing the WebView does changes with it.
     */
    void setClosed(boolean closed) {
        this.closed = closed;
    }
}
