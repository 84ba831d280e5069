/*
 * Stand-in for the Google Maps model class of the same name: one piece of a line's dash pattern.
 */
package com.google.android.gms.maps.model;

public class PatternItem {

    final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
