/*
 * Holds a route geometry received as JSON, an encoded polyline string plus an integer length, and
 * turns the string into map coordinates on request. Gson fills both fields through the annotated
 * names, and getLatLngPoints decodes the stored string again on every call.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

public class ResponseRoutePlannerEncodedPolylineBean {

    @SerializedName("points")
    @Expose
    private String points;
    @SerializedName("length")
    @Expose
    private int length;

    public void setPoints(String points) {
        this.points = points;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getPoints() {
        return points;
    }

    public int getLength() {
        return length;
    }

    /**
     * Null or empty points give an empty list without calling the decoder. Otherwise the decoded
     * points are copied into a new ArrayList, so callers may modify the result.
     */
    public ArrayList<LatLng> getLatLngPoints() {
        return points != null && !points.isEmpty() ? new ArrayList<>(PolyUtil.decode(points)) : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerEncodedPolylineBean{" +
                "points='" + points + '\'' +
                ", length=" + length +
                '}';
    }
}
