package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Gson model of one line from the trip planner's route index. It is Serializable because it is
 * passed to the line trips screen in a Bundle.
 */
public class ModelPlanRoute implements Serializable {

    /**
     * With no serialVersionUID, changing these fields changes the serial id, and a Bundle saved
     * before cannot be read back.
     */
    @Expose
    private String id;
    @Expose
    private String shortName;
    /**
     * "BUS" for a bus line; any other mode is shown as a tram.
     */
    @Expose
    private String mode;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMode() {
        return mode;
    }
}
