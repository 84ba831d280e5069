/*
 * Checks connectivity through ConnectivityManager. isNetworkConnected answers with a boolean.
 * isConnected turns a missing connection into a ConnectionAnAvailableException with a localized
 * message, for callers that stop on the exception.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.exeptions.ConnectionAnAvailableException;

/**
 * Whether the device has a network connection.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as offline.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when connected; otherwise throws, with the SDK's no-connection message.
     */
    public static boolean isConnected(Activity activity) throws ConnectionAnAvailableException {
        if (!isNetworkConnected(activity)) {
            throw new ConnectionAnAvailableException(activity.getString(R.string.dpsdk_error_connection_message));
        }
        // This method never returns false; the offline case leaves through the exception.
        return true;
    }
}
