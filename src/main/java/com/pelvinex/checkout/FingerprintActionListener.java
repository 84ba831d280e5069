/*
 * Declares a single no-argument callback, onCancel, for implementers.
 */
package com.pelvinex.checkout;

interface FingerprintActionListener {
    void onCancel();
}
