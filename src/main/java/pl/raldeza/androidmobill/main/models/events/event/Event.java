package pl.raldeza.androidmobill.main.models.events.event;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOffer;

/**
 * An event as the screens show it: the server's ResponseEventItem with a list of its offers that
 * the screens may edit (by default the item's own list; the calendar keeps one day's offers).
 */
public class Event {

    private final ResponseEventItem item;
    private final List<ResponseOffer> offers;

    public Event(ResponseEventItem item) {
        // Shares the item's own list, so offers edited here change the ResponseEventItem too; the
        // list may be null.
        this(item, item.getOfferList());
    }

    /**
     * The same event with only the given offers.
     */
    public Event(Event event, List<ResponseOffer> offers) {
        // The given list is kept as it is, not copied, so later changes to it show in this event.
        this(event.item, offers);
    }

    private Event(ResponseEventItem item, List<ResponseOffer> offers) {
        this.item = item;
        this.offers = offers;
    }

    public long getId() {
        return item.getId();
    }

    public String getTitle() {
        return item.getTitle();
    }

    public String getDescription() {
        return item.getDescription();
    }

    public String getImageThumbnail() {
        return item.getImageThumbnail();
    }

    /**
     * May be null when the server sent no offers.
     */
    public List<ResponseOffer> getOfferList() {
        return offers;
    }
}
