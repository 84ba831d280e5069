/*
 * Forwards messages to android.util.Log at debug, info, warning and error level. All of them use
 * the tag DotPaySDK, so the SDK's output can be filtered by that one tag.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public final class L {

    private static final String TAG = "DotPaySDK";

    private L() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
