/*
 * Each call looks up the preferences file again through the application's base context, by the
 * name in a string resource, and reads or writes a single key; reads return the caller's default
 * when the key is absent.
 */
package pl.selritia.androidmobill;

import android.content.Context;
import android.content.SharedPreferences;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;

/**
 * Static access to the app's private preferences file, the same one User and AuthToken use. Every
 * write is committed synchronously.
 */
public class Preferences {

    /**
     * The framework keeps one SharedPreferences object per file name, so repeated lookups return
     * the same instance rather than reopening the file.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = MyApplication.getApplication().getBaseContext();
        return context.getSharedPreferences(context.getString(R.string.local_preferences_name), Context.MODE_PRIVATE);
    }

    public static void setIntToSharedPreferences(String key, int value) {
        // commit writes to disk before it returns, so a caller on the main thread waits for the
        // write.
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static int getIntFromSharedPreferences(String key, int defaultValue) {
        // Reading a key that holds a value of another type throws ClassCastException.
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public static void setStringToSharedPreferences(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static String getStringFromSharedPreferences(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static void setBooleanToSharedPreferences(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanFromSharedPreferences(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Removing a key that is not there leaves the file unchanged.
     */
    public static void removeFromSharedPreferences(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }
}
