/*
 * Builds the JSON body that adds an offer on a given date, sending the offer id and the date as
 * text.
 */
package pl.raldeza.androidmobill.global.data.internet.params.events_backend;

import com.google.gson.JsonObject;

import java.util.Date;

import pl.raldeza.androidmobill.global.data.internet.params.Params;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class ParamsAddOffert implements Params {

    private long offerId;
    private Date date;

    public ParamsAddOffert(long offerId, Date date) {
        this.offerId = offerId;
        this.date = date;
    }

    @Override
    public JsonObject createJsonObject() {
        JsonObject topRoot = new JsonObject();
        topRoot.addProperty("offer_id",offerId);
        // The date is converted here, at serialization time, via dateToWinixString, whereas
        // ParamsParkCar formats its dates in the constructor.
        topRoot.addProperty("date", MyDateUtils.dateToWinixString(date));
        return topRoot;
    }
}
