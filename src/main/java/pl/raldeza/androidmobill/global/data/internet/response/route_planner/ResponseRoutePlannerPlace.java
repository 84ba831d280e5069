package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a trip planner place: the start or end of a leg, or a stop passed on the way.
 */
public class ResponseRoutePlannerPlace {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Primitives: a missing lat or lon reads as 0.0, which is a real coordinate, not a sign of
     * absence.
     */
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lon")
    @Expose
    private double lon;
    /**
     * Milliseconds since the epoch.
     */
    @SerializedName("departure")
    @Expose
    private long departure;
    /**
     * Null when the server does not say whether the stop is on request.
     */
    @SerializedName("onDemand")
    @Expose
    private Boolean onDemand;

    public String getName() {
        return name;
    }

    /**
     * The only setter, so the name is the one field that can be replaced after parsing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getDeparture() {
        return departure;
    }

    /**
     * Check for null before unboxing. Unboxing a null Boolean throws NullPointerException.
     */
    public Boolean getOnDemand() {
        return onDemand;
    }
}
