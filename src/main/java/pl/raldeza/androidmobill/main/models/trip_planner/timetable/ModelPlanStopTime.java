/*
 * Holds one stop-time record as received through Gson, every field kept as a raw String. The
 * getters for realtime arrival and realtime departure do not return what was stored: they read the
 * string as a count of seconds and return it formatted by MyDateUtils, while the setters, the
 * other getters and toString pass the raw values through.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import com.google.gson.annotations.Expose;

import pl.raldeza.androidmobill.util.MyDateUtils;

public class ModelPlanStopTime {

    @Expose
    private String arrivalDelay;
    @Expose
    private String serviceDay;
    /**
     * Kept as the raw seconds string; only the getter converts it.
     */
    @Expose
    private String realtimeArrival;
    @Expose
    private String stopIndex;
    @Expose
    private String stopCount;
    @Expose
    private String scheduledDeparture;
    @Expose
    private String scheduledArrival;
    @Expose
    private String realtimeDeparture;
    @Expose
    private String departureDelay;
    @Expose
    private String realtime;
    @Expose
    private String stopId;
    @Expose
    private String headsign;
    @Expose
    private String realtimeState;
    @Expose
    private String timepoint;

    public String getArrivalDelay() {
        return arrivalDelay;
    }

    public void setArrivalDelay(String arrivalDelay) {
        this.arrivalDelay = arrivalDelay;
    }

    public String getServiceDay() {
        return serviceDay;
    }

    public void setServiceDay(String serviceDay) {
        this.serviceDay = serviceDay;
    }

    public String getRealtimeArrival() {
        // Integer.valueOf parses the seconds and the product is taken in int, so "3600" becomes
        // 3,600,000 milliseconds; a null or non-numeric value throws NumberFormatException, and
        // values above 2,147,483 seconds overflow the product.
        return MyDateUtils.getTimeStringFromMillisWithGMTCorrection(Integer.valueOf(realtimeArrival)*1000);
    }

    public void setRealtimeArrival(String realtimeArrival) {
        this.realtimeArrival = realtimeArrival;
    }

    public String getStopIndex() {
        return stopIndex;
    }

    public void setStopIndex(String stopIndex) {
        this.stopIndex = stopIndex;
    }

    public String getStopCount() {
        return stopCount;
    }

    public void setStopCount(String stopCount) {
        this.stopCount = stopCount;
    }

    /**
     * Returned unconverted, unlike the realtime departure getter.
     */
    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

    public void setScheduledDeparture(String scheduledDeparture) {
        this.scheduledDeparture = scheduledDeparture;
    }

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public void setScheduledArrival(String scheduledArrival) {
        this.scheduledArrival = scheduledArrival;
    }

    /**
     * Converts the same way as getRealtimeArrival; TripWithStopsAndStopTimes takes the first
     * stop's value as a trip's start time, and GroupedTrips sorts on that text.
     */
    public String getRealtimeDeparture() {
        return MyDateUtils.getTimeStringFromMillisWithGMTCorrection(Integer.valueOf(realtimeDeparture)*1000);
    }

    public void setRealtimeDeparture(String realtimeDeparture) {
        this.realtimeDeparture = realtimeDeparture;
    }

    public String getDepartureDelay() {
        return departureDelay;
    }

    public void setDepartureDelay(String departureDelay) {
        this.departureDelay = departureDelay;
    }

    public String getRealtime() {
        return realtime;
    }

    public void setRealtime(String realtime) {
        this.realtime = realtime;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getHeadsign() {
        return headsign;
    }

    public void setHeadsign(String headsign) {
        this.headsign = headsign;
    }

    public String getRealtimeState() {
        return realtimeState;
    }

    public void setRealtimeState(String realtimeState) {
        this.realtimeState = realtimeState;
    }

    public String getTimepoint() {
        return timepoint;
    }

    public void setTimepoint(String timepoint) {
        this.timepoint = timepoint;
    }

    @Override
    public String toString() {
        return "ModelPlanStopTime{" +
                "arrivalDelay='" + arrivalDelay + '\'' +
                ", serviceDay='" + serviceDay + '\'' +
                ", realtimeArrival='" + realtimeArrival + '\'' +
                ", stopIndex='" + stopIndex + '\'' +
                ", stopCount='" + stopCount + '\'' +
                ", scheduledDeparture='" + scheduledDeparture + '\'' +
                ", scheduledArrival='" + scheduledArrival + '\'' +
                ", realtimeDeparture='" + realtimeDeparture + '\'' +
                ", departureDelay='" + departureDelay + '\'' +
                ", realtime='" + realtime + '\'' +
                ", stopId='" + stopId + '\'' +
                ", headsign='" + headsign + '\'' +
                ", realtimeState='" + realtimeState + '\'' +
                ", timepoint='" + timepoint + '\'' +
                '}';
    }
}
