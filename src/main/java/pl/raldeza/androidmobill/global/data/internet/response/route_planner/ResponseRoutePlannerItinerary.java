/*
 * Models one itinerary of a route plan as read by Gson: timing fields, a transfer count and an
 * ordered list of legs. getDuration scales the raw duration when it is read, and
 * getOnlyTransitLegs filters the legs by each leg's transitLeg flag.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseRoutePlannerItinerary {

    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("endTime")
    @Expose
    private long endTime;
    @SerializedName("transfers")
    @Expose
    private int transfers;
    @SerializedName("legs")
    @Expose
    private List<ResponseRoutePlannerLeg> legs = null;

    /**
     * Integer division truncates, so a stored 150 returns 2 and 59 returns 0. setDuration stores
     * the raw value, so setDuration(150) followed by getDuration() gives 2, not 150.
     */
    public long getDuration() {
        return this.duration / 60L;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTransfers() {
        return transfers;
    }

    public List<ResponseRoutePlannerLeg> getLegs() {
        return legs;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTransfers(int transfers) {
        this.transfers = transfers;
    }

    public void setLegs(List<ResponseRoutePlannerLeg> legs) {
        this.legs = legs;
    }

    /**
     * Walks legs in list order and keeps those whose isTransitLeg() is true, so legs walk, bus,
     * walk, tram give bus, tram. A new list is built on each call, and the stored list is left
     * unchanged.
     */
    public ArrayList<ResponseRoutePlannerLeg> getOnlyTransitLegs() {
        ArrayList<ResponseRoutePlannerLeg> onlyTransitLegs = new ArrayList<>();
        for (ResponseRoutePlannerLeg leg : legs) {
            if (leg.isTransitLeg()) {
                onlyTransitLegs.add(leg);
            }
        }
        return onlyTransitLegs;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerItinerary{" +
                "duration=" + duration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", transfers=" + transfers +
                ", legs=" + legs +
                '}';
    }
}
