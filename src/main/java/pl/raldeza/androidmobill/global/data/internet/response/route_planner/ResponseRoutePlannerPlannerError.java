/*
 * Carries the error object of a route planner reply as read by Gson: a message taken from the JSON
 * key msg, an id, a list of missing items and a noPath flag.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseRoutePlannerPlannerError {

    /**
     * The field name differs from the JSON key msg. Only the SerializedName value decides the
     * mapping, so renaming the field keeps it working.
     */
    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("missing")
    @Expose
    private List<String> missing;

    /**
     * A primitive, so Gson leaves it false when the key is absent. A false value cannot tell an
     * absent key from an explicit false.
     */
    @SerializedName("noPath")
    @Expose
    private boolean noPath;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getMissing() {
        return missing;
    }

    public boolean isNoPath() {
        return noPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMissing(List<String> missing) {
        this.missing = missing;
    }

    public void setNoPath(boolean noPath) {
        this.noPath = noPath;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerPlannerError{" +
                "id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", missing=" + missing +
                ", noPath=" + noPath +
                '}';
    }
}
