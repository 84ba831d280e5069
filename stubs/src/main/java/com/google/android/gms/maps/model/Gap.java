/*
 * Stand-in for the Google Maps model class of the same name: a gap of the given length in pixels
 * in a line's pattern.
 */
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public Gap(float length) {
        super(length);
    }
}
