/*
 * Holds the plan section of a route planner reply: the date as an unparsed string, the start and
 * end places, and the list of itineraries, each with its own legs. The class has no setters, so
 * only Gson fills its fields, through reflection.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseRoutePlannerTripPlan {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("from")
    @Expose
    private ResponseRoutePlannerPlace from;
    @SerializedName("to")
    @Expose
    private ResponseRoutePlannerPlace to;
    /**
     * Stays null when the JSON has no itineraries key.
     */
    @SerializedName("itineraries")
    @Expose
    private List<ResponseRoutePlannerItinerary> itineraries = null;

    public String getDate() {
        return date;
    }

    public ResponseRoutePlannerPlace getFrom() {
        return from;
    }

    public ResponseRoutePlannerPlace getTo() {
        return to;
    }

    public List<ResponseRoutePlannerItinerary> getItineraries() {
        return itineraries;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerTripPlan{" +
                "date='" + date + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", itineraries=" + itineraries +
                '}';
    }
}
