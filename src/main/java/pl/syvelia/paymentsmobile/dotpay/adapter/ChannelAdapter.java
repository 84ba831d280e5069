/*
 * Feeds Channel items to an ArrayAdapter that delegates every row, drop-down row and enabled state
 * to the given ChannelInflater, which receives the dpsdk_channel_item layout.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.ChannelInflater;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * The grid of payment channels.
 */
public class ChannelAdapter extends GenericListAdapter<Channel> {

    public ChannelAdapter(ChannelInflater inflater, Context context, List<Channel> channels) {
        super(inflater, context, R.layout.dpsdk_channel_item, channels);
    }
}
