/*
 * Stand-in for the Google Maps model class of the same name: a dot in a line's pattern.
 */
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {

    public Dot() {
        super(0);
    }
}
