package pl.raldeza.androidmobill.global.data.internet.response.events;

import com.google.gson.annotations.SerializedName;

/**
 * A category or tag of the events' taxonomies. The id is read as text, so a numeric JSON id fits
 * too.
 */
public class ResponseOfferItemTypeModel {

    /**
     * Gson leaves id and name null when their keys are missing.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
