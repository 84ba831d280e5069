package pl.raldeza.androidmobill.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    /**
     * The activity matches this code in onRequestPermissionsResult to tell the location answer
     * apart from other requests.
     */
    public static final int REQUEST_CODE_GPS_PERMISSION = 100;

    /**
     * Asks for fine location; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void askForGPSPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE_GPS_PERMISSION);
    }
}
