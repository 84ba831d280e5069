/*
 * Declares a single no-argument callback, onTimeout, for implementers.
 */
package com.pelvinex.checkout;

interface FingerprintStateListener {
    void onTimeout();
}
