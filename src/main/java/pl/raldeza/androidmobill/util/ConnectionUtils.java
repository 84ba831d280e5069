package pl.raldeza.androidmobill.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import pl.raldeza.androidmobill.util.models.ConnectionRequestInfo;

/**
 * State of GPS and Bluetooth, and the ways to switch them on.
 */
public class ConnectionUtils {

    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service counts as GPS switched off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * False also on a device without Bluetooth.
     */
    public static boolean isBlueToothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // enable() only starts switching on and returns at once, so isBlueToothEnabled may
            // still be false right after.
            adapter.enable();
        }
    }

    public static void disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.disable();
        }
    }

    /**
     * Opens the system location settings, where only the user can switch GPS on or off.
     */
    public static void promptUserToGPSSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks the user to switch on what the request needs; the positive button turns Bluetooth on and
     * opens the location settings for GPS, each only when needed and off.
     */
    public static void dialogFragmentPromptUserToConnectivitySettings(final Activity activity,
                                                                      final ConnectionRequestInfo connectionRequestInfo,
                                                                      String title, String message,
                                                                      String positiveButton, String negativeButton) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    // Both states are read when the button is pressed, not when the dialog opened,
                    // so one already switched on is left alone.
                    if (connectionRequestInfo.isBluetoothNeeded() && !isBlueToothEnabled()) {
                        enableBluetooth();
                    }
                    if (connectionRequestInfo.isGPSNeeded() && !isGPSEnabled(activity)) {
                        promptUserToGPSSettings(activity);
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }
}
