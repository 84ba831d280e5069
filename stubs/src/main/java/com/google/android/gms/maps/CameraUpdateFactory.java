/*
 * Stand-in for the Google Maps class of the same name. Zoom z shows the world 256 * 2^z pixels
 * wide (Web Mercator); a bounds update picks the largest zoom that fits the box inside the view
 * less the padding, as far as zoom 21.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.projection.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return newCameraPosition(new CameraPosition(target, zoom));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                SphericalMercatorProjection zoomZero = new SphericalMercatorProjection(256);
                Point southwest = zoomZero.toPoint(bounds.southwest);
                Point northeast = zoomZero.toPoint(bounds.northeast);
                // A view of no size counts as 1 pixel here; Google Maps throws
                // IllegalStateException before layout.
                double zoom = Math.min(
                        fit(Math.max(1, width - 2 * padding), northeast.x - southwest.x),
                        fit(Math.max(1, height - 2 * padding), southwest.y - northeast.y));
                return new CameraPosition(bounds.getCenter(), (float) Math.min(MAX_ZOOM, zoom));
            }
        };
    }

    private static double fit(int pixels, double pixelsAtZoomZero) {
        return pixelsAtZoomZero <= 0 ? MAX_ZOOM : Math.log(pixels / pixelsAtZoomZero) / Math.log(2);
    }
}
