/*
 * Click callback for channel rows whose default showUserView does nothing.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

public class OnChannelClickListener {
    public void showUserView(Channel item) {
    }
}
