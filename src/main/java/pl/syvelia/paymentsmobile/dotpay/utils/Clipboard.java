/*
 * Wraps the android.text ClipboardManager so callers can put plain text on the clipboard through
 * save.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.text.ClipboardManager;

public class Clipboard {

    private final ClipboardManager clipboardManager;

    public Clipboard(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    public void save(String text) {
        clipboardManager.setText(text);
    }
}
