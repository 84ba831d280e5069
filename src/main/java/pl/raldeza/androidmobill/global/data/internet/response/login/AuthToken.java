/*
 * Keeps the session's device value, which Gson fills from the JSON key "device" and which is
 * stored in the app's private SharedPreferences under PREFERENCES_DEVICE. Static helpers open that
 * preferences file through the application context to read or delete the stored value. Instance
 * methods copy it between the file and the device field. A session counts as created only when
 * device is non-null and non-empty, so a token loaded with nothing stored reports no session.
 */
package pl.raldeza.androidmobill.global.data.internet.response.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;

public class AuthToken implements Serializable{

    @SerializedName("device")
    public String device;

    public static final String PREFERENCES_DEVICE = "authTokenDevice";

    public boolean isSessionCreated() {
        return device != null && !device.isEmpty();
    }

    /**
     * Package-private, so code outside this package gets instances through
     * newInstanceFromPreferences or through deserialization.
     */
    AuthToken(){}

    /**
     * Getting AuthToken object from local preferences, not from response.<p/>
     * */
    public static AuthToken newInstanceFromPreferences() {
        AuthToken authToken = new AuthToken();
        authToken.loadFromPreferences();
        return authToken;
    }

    public static String loadDeviceFromPreferences() {
        SharedPreferences localPreferences = getSharedPreferences();
        return localPreferences.getString(PREFERENCES_DEVICE, "");
    }

    /**
     * Each call looks the preferences file up again by the name in the string resource, and every
     * read and write in this class goes through it.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = MyApplication.getApplication().getBaseContext();
        return context.getSharedPreferences(context.getString(R.string.local_preferences_name), Context.MODE_PRIVATE);
    }

    /**
     * Load Auth token from local preferences<p/>
     * */
    public void loadFromPreferences() {
        SharedPreferences localPreferences = getSharedPreferences();
        device = localPreferences.getString(PREFERENCES_DEVICE, "");
    }

    public void saveToPreferences() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PREFERENCES_DEVICE, device);
        // commit writes synchronously; its boolean success result is ignored.
        editor.commit();
    }

    /**
     * Only the stored key is deleted, so AuthToken objects already in memory keep their device
     * value until loadFromPreferences runs again.
     */
    public static void removeFromPreferences() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PREFERENCES_DEVICE);
        editor.commit();
    }



    @Override
    public String toString() {
        return "AuthToken{" +
                "device='" + device + '\'' +
                '}';
    }
}
