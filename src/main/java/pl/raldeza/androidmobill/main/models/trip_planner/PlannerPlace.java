/*
 * A named place whose coordinates are kept as text and turned into a map LatLng on demand.
 */
package pl.raldeza.androidmobill.main.models.trip_planner;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

public class PlannerPlace {


    public String latitude;
    public String longitude;
    public String name;


    /**
     * Returns null if either coordinate is null, empty or not a number; e.g. "52.2" and "21.0"
     * give LatLng(52.2, 21.0), while "52.2" and "abc" give null.
     */
    public LatLng toLatLng() {
        if(latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty())
            return null;
        try {
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            return latLng;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    @NonNull
    public String toString() {
        return name;
    }
}
