/*
 * Stand-in for the Google Maps class of the same name: a move of the camera, worked out against
 * the camera before it and the size of the map view in pixels.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
