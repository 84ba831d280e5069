/*
 * Stand-in for the Google Maps model class of the same name: a line on the map.
 */
package com.google.android.gms.maps.model;

public final class Polyline {

    private final PolylineOptions options;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
