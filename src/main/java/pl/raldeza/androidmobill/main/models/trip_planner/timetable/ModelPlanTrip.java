package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one trip of a line; serviceId tells on which days it runs.
 */
public class ModelPlanTrip {

    @Expose
    private String id;
    /**
     * Gson fills each field from the JSON key of the same name; a missing key leaves it null.
     */
    @Expose
    private String serviceId;
    @Expose
    private String tripHeadsign;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTripHeadsign() {
        return tripHeadsign;
    }
}
