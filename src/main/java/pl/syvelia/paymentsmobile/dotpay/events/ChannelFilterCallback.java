package pl.syvelia.paymentsmobile.dotpay.events;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * Lets the host narrow the merchant's channel list before it is shown.
 */
public interface ChannelFilterCallback {

    /**
     * The returned list is the one shown; the host may drop or reorder channels.
     */
    List<Channel> filter(List<Channel> channels);
}
