/*
 * Link record tying an offer to an event with a date, read through getters only. Equality and
 * hashing use offerId alone.
 */
package pl.raldeza.androidmobill.global.data.internet.response.events_backend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseBackendEvent {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("offer_id")
    private long offerId;

    @Expose
    @SerializedName("event_id")
    private long eventId;

    @Expose
    @SerializedName("date")
    private Date date;

    public long getId() {
        return id;
    }

    public long getOfferId() {
        return offerId;
    }

    public long getEventId() {
        return eventId;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Two records with different id, eventId or date still count as equal when they share offerId,
     * so a HashSet keeps one per offer.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResponseBackendEvent that = (ResponseBackendEvent) o;

        return getOfferId() == that.getOfferId();

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of offerId onto the low 32 bits, which matches equals because
        // both use only offerId.
        return (int) (getOfferId() ^ (getOfferId() >>> 32));
    }
}
