package pl.raldeza.androidmobill.util;

import android.util.Log;

public class LogUtils {

    /**
     * Logs an error under the simple class name of the object that reports it.
     */
    public static void saveToLogError(Object source, String message, Exception exception) {
        // A null source throws NullPointerException before anything is logged.
        Log.e(source.getClass().getSimpleName(), message, exception);
    }
}
