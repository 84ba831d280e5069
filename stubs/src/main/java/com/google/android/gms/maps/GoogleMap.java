/*
 * Stand-in for the Google Maps class of the same name (the real map needs Google Play services on
 * the device). It draws nothing: it keeps the camera, markers, polygons and lines that it is given,
 * and a tap on its MapView calls the polygon click listener with the topmost clickable polygon
 * under the tap.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.projection.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnPolygonClickListener onPolygonClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
    }

    /** Moves at once: there is nothing drawn to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** There is no location layer to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        this.onPolygonClickListener = listener;
    }

    /** A tap at (x, y) pixels of the view, whose centre shows the camera's target. */
    void onTap(float x, float y) {
        SphericalMercatorProjection projection = new SphericalMercatorProjection(256 * Math.pow(2, camera.zoom));
        Point centre = projection.toPoint(camera.target);
        LatLng tapped = projection.toLatLng(new Point(centre.x + x - view.getWidth() / 2.0,
                centre.y + y - view.getHeight() / 2.0));
        for (int i = polygons.size() - 1; i >= 0; i--) {
            Polygon polygon = polygons.get(i);
            if (polygon.isClickable() && PolyUtil.containsLocation(tapped, polygon.getPoints(), false)) {
                if (onPolygonClickListener != null)
                    onPolygonClickListener.onPolygonClick(polygon);
                return;
            }
        }
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }
}
