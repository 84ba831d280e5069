/*
 * Immutable carrier posted on the EventBus: both values are fixed in the constructor and only read
 * back through getters. The list is stored as the caller passed it and is not copied.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * The merchant's channel list, and whether the card channel is among them.
 */
public class AvailableChannelEvent extends ResultEvent {

    private final boolean channelAvailable;
    private final List<Channel> channelList;

    public AvailableChannelEvent(boolean channelAvailable, List<Channel> channelList) {
        this.channelAvailable = channelAvailable;
        this.channelList = channelList;
    }

    public boolean isChannelAvailable() {
        return channelAvailable;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }
}
