/*
 * Builds the JSON body for deleting an event by offer id; the id can also be read back through
 * getOfferId.
 */
package pl.raldeza.androidmobill.global.data.internet.params.events_backend;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsDeleteEvent implements Params {

    private long offerId;

    public ParamsDeleteEvent(long offerId) {
        this.offerId = offerId;
    }

    public long getOfferId() {
        return offerId;
    }

    @Override
    public JsonObject createJsonObject() {
        // Flat shape with no wrapper object: an id of 12 gives {"offer_id":12}.
        JsonObject topRoot = new JsonObject();
        topRoot.addProperty("offer_id",offerId);
        return topRoot;
    }
}
