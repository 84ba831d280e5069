/*
 * One leg of an itinerary as Gson reads it from the planner JSON: timing, route naming, travel
 * mode, a transitLeg flag, distance, places, intermediate stops and an encoded geometry. Nested
 * objects reuse the place, polyline and stop types, so a leg links to its start and end places and
 * to geometry that ResponseRoutePlannerEncodedPolylineBean can decode. Three getters reshape their
 * values on read: distance is truncated to a long, duration is divided by 60, and a missing
 * lowRider becomes false. Setters store values unchanged, so a value that is set and then read
 * back can differ.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseRoutePlannerLeg {

    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("endTime")
    @Expose
    private long endTime;
    @SerializedName("routeType")
    @Expose
    private int routeType;
    @SerializedName("route")
    @Expose
    private String route;
    @SerializedName("routeShortName")
    @Expose
    private String routeShortName;
    @SerializedName("routeLongName")
    @Expose
    private String routeLongName;
    @SerializedName("headsign")
    @Expose
    private String headsign;
    @SerializedName("places")
    @Expose
    private List<ResponseRoutePlannerPlace> places = null;
    @SerializedName("legGeometry")
    @Expose
    private ResponseRoutePlannerEncodedPolylineBean legGeometry;
    @SerializedName("from")
    @Expose
    private ResponseRoutePlannerPlace from;
    @SerializedName("to")
    @Expose
    private ResponseRoutePlannerPlace to;
    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("transitLeg")
    @Expose
    private boolean transitLeg;
    /**
     * Kept as a double so fractional JSON numbers can be read, while getDistance and setDistance
     * both work with long instead.
     */
    @SerializedName("distance")
    @Expose
    private double distance;
    /**
     * A boxed Boolean, so an absent JSON key leaves it null, which getLowRider then reports as
     * false.
     */
    @SerializedName("lowRider")
    @Expose
    private Boolean lowRider;
    @SerializedName("intermediateStops")
    @Expose
    private List<ResponseRoutePlannerIntermediateStops> intermediateStops;


    /**
     * The cast drops the fraction toward zero, so 1234.9 becomes 1234 and 0.7 becomes 0.
     */
    public long getDistance() {
        return (long) distance;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteShortName() {
        return routeShortName;
    }

    public String getRouteLongName() {
        return routeLongName;
    }

    public String getHeadsign() {
        return headsign;
    }

    /**
     * Never returns null: a missing lowRider gives false, and any stored value is returned as it
     * is.
     */
    public Boolean getLowRider() {
        return lowRider == null ? false : lowRider;
    }

    public void setLowRider(Boolean lowRider) {
        this.lowRider = lowRider;
    }

    public List<ResponseRoutePlannerIntermediateStops> getIntermediateStops() {
        return intermediateStops;
    }

    public List<ResponseRoutePlannerPlace> getPlaces() {
        return places;
    }

    public ResponseRoutePlannerEncodedPolylineBean getLegGeometry() {
        return legGeometry;
    }

    public ResponseRoutePlannerPlace getFrom() {
        return from;
    }

    public ResponseRoutePlannerPlace getTo() {
        return to;
    }

    /**
     * Same truncating division as the itinerary's getDuration: a stored 3599 returns 59, and 59
     * returns 0.
     */
    public long getDuration() {
        return this.duration / 60L;
    }

    public String getMode() {
        return mode;
    }

    public boolean isTransitLeg() {
        return transitLeg;
    }

    /**
     * The long is widened into the double field, so a value set here reads back unchanged through
     * getDistance.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIntermediateStops(List<ResponseRoutePlannerIntermediateStops> intermediateStops) {
        this.intermediateStops = intermediateStops;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTransitLeg(boolean transitLeg) {
        this.transitLeg = transitLeg;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setRouteShortName(String routeShortName) {
        this.routeShortName = routeShortName;
    }

    public void setRouteLongName(String routeLongName) {
        this.routeLongName = routeLongName;
    }

    public void setHeadsign(String headsign) {
        this.headsign = headsign;
    }

    public void setPlaces(List<ResponseRoutePlannerPlace> places) {
        this.places = places;
    }

    public void setLegGeometry(ResponseRoutePlannerEncodedPolylineBean legGeometry) {
        this.legGeometry = legGeometry;
    }

    public void setFrom(ResponseRoutePlannerPlace from) {
        this.from = from;
    }

    public void setTo(ResponseRoutePlannerPlace to) {
        this.to = to;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Leaves out lowRider and intermediateStops. It prints the raw duration, not the divided value
     * that getDuration returns.
     */
    @Override
    public String toString() {
        return "ResponseRoutePlannerLeg{" +
                "distance=" + distance +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", routeType=" + routeType +
                ", route='" + route + '\'' +
                ", routeShortName='" + routeShortName + '\'' +
                ", routeLongName='" + routeLongName + '\'' +
                ", headsign='" + headsign + '\'' +
                ", duration=" + duration +
                ", places=" + places +
                ", legGeometry=" + legGeometry +
                ", from=" + from +
                ", to=" + to +
                ", mode='" + mode + '\'' +
                ", transitLeg=" + transitLeg +
                '}';
    }

}
