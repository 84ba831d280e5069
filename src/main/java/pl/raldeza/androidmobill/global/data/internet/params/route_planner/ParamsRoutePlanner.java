/*
 * Holds the values for a route planning request, converting one Date and two LatLng points into
 * strings once in the constructor and exposing every value through getters. Unlike the other
 * params classes it does not implement Params and has no createJsonObject. The SerializedName
 * annotations give the names Gson uses if it serializes the object, and callers can read each
 * value through its getter.
 */
package pl.raldeza.androidmobill.global.data.internet.params.route_planner;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import pl.raldeza.androidmobill.util.MyDateUtils;

public class ParamsRoutePlanner {

    @SerializedName("routerId")
    private String routerId;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    @SerializedName("fromPlace")
    private String fromPlace;
    @SerializedName("toPlace")
    private String toPlace; // lat lng to string with comma "50.661,61.655"
    @SerializedName("mode")
    private String mode;
    @SerializedName("transferPenalty")
    private int transferPenalty;
    @SerializedName("numItineraries")
    private int numItineraries;
    @SerializedName("showIntermediateStops")
    private boolean showIntermediateStops;
    /**
     * arriveBy has no SerializedName, so under Gson's default naming it keeps its field name; it
     * is read through getArriveBy.
     */
    private boolean arriveBy;

    public ParamsRoutePlanner(boolean arriveBy, String routerId, Date date, LatLng fromPlace, LatLng toPlace, String mode, int transferPenalty, int numItineraries, boolean showIntermediateStops) {
        this.arriveBy = arriveBy;
        this.routerId = routerId;
        // Date and time both come from the same Date, split by two MyDateUtils formats, so they
        // always describe the same moment.
        this.date = MyDateUtils.dateToString(date,MyDateUtils.onlyDateWithoutTimeFormat());
        this.time = MyDateUtils.dateToString(date,MyDateUtils.onlyTimeWithoutDateFormat());
        this.fromPlace = latLngToParamString(fromPlace);
        this.toPlace = latLngToParamString(toPlace);
        this.mode = mode;
        this.transferPenalty = transferPenalty;
        this.numItineraries = numItineraries;
        this.showIntermediateStops = showIntermediateStops;
    }

    /**
     * Joins latitude and longitude with a comma and no space, so (50.661, 61.655) becomes
     * "50.661,61.655". A null point throws NullPointerException, and String.valueOf switches to E
     * notation for magnitudes below 0.001, so 0.0001 gives "1.0E-4".
     */
    private String latLngToParamString(LatLng latLng) {
        return String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude);
    }

    public boolean getArriveBy() {
        return arriveBy;
    }

    public String getRouterId() {
        return routerId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getFromPlace() {
        return fromPlace;
    }

    public String getToPlace() {
        return toPlace;
    }

    public String getMode() {
        return mode;
    }

    public int getTransferPenalty() {
        return transferPenalty;
    }

    public int getNumItineraries() {
        return numItineraries;
    }

    public boolean isShowIntermediateStops() {
        return showIntermediateStops;
    }
}
