/*
 * Loads, on a background thread, the payment channels from the PaymentManager singleton minus
 * those already in the favorites list, and wraps them in an AsyncResult that never carries an
 * exception.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * Loads channels List
 *
 */

public class ChannelsLoader extends GenericAsyncTaskLoader<List<Channel>, Exception> {

    public ChannelsLoader(Context context) {
        super(context);
    }

    @Override
    public AsyncResult<List<Channel>, Exception> loadInBackground() {
        AsyncResult<List<Channel>, Exception> results = new AsyncResult<>();
        results.setData(loadChannels());
        return results;
    }


    public List<Channel> loadChannels() {
        return filteredChannels(PaymentManager.getInstance().getChannels(), loadFavoriteChannels());
    }

    /**
     * Works on a copy and drops each channel whose id matches (by ==) the id of any favorite, so
     * the manager's list is left untouched. For example, channels with ids 1, 2 and 3 and a
     * favorite with id 2 give channels 1 and 3.
     */
    private List<Channel> filteredChannels(List<Channel> channels, List<Channel> favoriteChannels) {
        List<Channel> result = new ArrayList<>(channels);
        for (Channel channel : channels) {
            for (Channel favoriteChannel : favoriteChannels) {
                if (channel.getId() == (favoriteChannel.getId()))
                    result.remove(channel);
            }
        }
        return result;
    }

    private List<Channel> loadFavoriteChannels() {
        return PaymentManager.getInstance().getListOfFavoriteChannels();
    }

}
