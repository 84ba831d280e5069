/*
 * Receives the text tied to a tapped clipboard icon.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

public interface OnClipboardListener {

    void onSelectClipboardIcon(String text);
}
