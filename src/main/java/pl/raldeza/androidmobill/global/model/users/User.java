/*
 * Holds a user's account fields, maps them to JSON keys through Gson annotations, and mirrors six
 * of them to the app's private SharedPreferences file. loadFromPreferences and
 * newInstanceFromPreferences read the stored keys, saveToPreferences writes them, and
 * removeFromPreferences deletes them. Neither password nor isPhoneConfirmed is ever read from or
 * written to preferences. createJsonObject builds a request body that wraps the editable fields
 * under a "user" key. Every preference access goes through getSharedPreferences, so the
 * application instance must exist before any of these methods run.
 */
package pl.raldeza.androidmobill.global.model.users;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;

public class User implements Serializable {
    public static final String PREFERENCES_PHONE_NUMBER_PREFIX = "userPhoneNumberPrefix";
    public static final String PREFERENCES_PHONE_NUMBER = "userPhoneNumber";
    public static final String PREFERENCES_ID = "userId";
    public static final String PREFERENCES_EMAIL = "userEmail";
    public static final String PREFERENCES_FIRST_NAME = "userFirstName";
    public static final String PREFERENCES_LAST_NAME = "userLastName";


    /**
     * The -1 default is the same value loadFromPreferences and loadIdFromPreferences return when
     * no id has been saved, so -1 means no stored id.
     */
    @SerializedName("id")
    public long id = -1;

    @SerializedName("phone_prefix")
    public String phonePrefix;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    /**
     * Only sent out through createJsonObject; the preference methods skip it, so a user rebuilt
     * from preferences has a null password.
     */
    @SerializedName("password")
    public String password;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    /**
     * Neither saved to preferences nor sent in createJsonObject; loadFromPreferences leaves it as
     * it was, so newInstanceFromPreferences always yields false.
     */
    @SerializedName("is_phone_confirmed")
    public boolean isPhoneConfirmed;


    public static User newInstanceFromPreferences() {
        User user = new User();
        user.loadFromPreferences();
        return user;
    }

    /**
     * Joins prefix and number with no separator and skips null parts, e.g. "+48" and "600100200"
     * give "+48600100200"; both null give "".
     */
    public String getDisplayablePhoneNumber() {
        StringBuilder phoneBuilder = new StringBuilder();

        if (phonePrefix != null) {
            phoneBuilder.append(phonePrefix);
        }
        if (phone != null) {
            phoneBuilder.append(phone);
        }
        return phoneBuilder.toString();
    }

    /**
     * A user loaded from empty preferences has "" names, so this returns false for it, just as for
     * a fresh instance with null names.
     */
    public boolean isUserNameProvided() {
        return firstName != null
                && lastName != null
                && !firstName.isEmpty()
                && !lastName.isEmpty();
    }

    /**
     * Produces {"user": {...}} with six keys; id and isPhoneConfirmed are left out.
     */
    public JsonObject createJsonObject() {
        JsonObject mainJsonObject = new JsonObject();
        JsonObject userJsonObject = new JsonObject();

        userJsonObject.addProperty("phone_prefix", phonePrefix);
        userJsonObject.addProperty("phone", phone);
        userJsonObject.addProperty("email", email);
        userJsonObject.addProperty("password", password);
        userJsonObject.addProperty("first_name", firstName);
        userJsonObject.addProperty("last_name", lastName);

        mainJsonObject.add("user", userJsonObject);
        return mainJsonObject;
    }

    /**
     * Missing keys fall back to -1 and "", so after loading every string field is non-null, unlike
     * a freshly constructed User.
     */
    public void loadFromPreferences() {
        SharedPreferences preferences = getSharedPreferences();

        id = preferences.getLong(PREFERENCES_ID, -1);
        phonePrefix = preferences.getString(PREFERENCES_PHONE_NUMBER_PREFIX, "");
        phone = preferences.getString(PREFERENCES_PHONE_NUMBER, "");
        email = preferences.getString(PREFERENCES_EMAIL, "");
        firstName = preferences.getString(PREFERENCES_FIRST_NAME, "");
        lastName = preferences.getString(PREFERENCES_LAST_NAME, "");

    }

    /**
     * Reads only the id without building a User; returns -1 when none is stored.
     */
    public static long loadIdFromPreferences() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getLong(PREFERENCES_ID, -1);
    }

    public void saveToPreferences() {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREFERENCES_ID, id);
        editor.putString(PREFERENCES_PHONE_NUMBER_PREFIX, phonePrefix);
        editor.putString(PREFERENCES_PHONE_NUMBER, phone);
        editor.putString(PREFERENCES_EMAIL, email);
        editor.putString(PREFERENCES_FIRST_NAME, firstName);
        editor.putString(PREFERENCES_LAST_NAME, lastName);
        // commit writes synchronously, so the caller blocks until the file is written.
        editor.commit();
    }

    /**
     * Removes exactly the keys saveToPreferences writes; afterwards loadIdFromPreferences returns
     * -1.
     */
    public static void removeFromPreferences() {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFERENCES_ID);
        editor.remove(PREFERENCES_PHONE_NUMBER_PREFIX);
        editor.remove(PREFERENCES_PHONE_NUMBER);
        editor.remove(PREFERENCES_EMAIL);
        editor.remove(PREFERENCES_FIRST_NAME);
        editor.remove(PREFERENCES_LAST_NAME);
        editor.commit();
    }

    /**
     * The file name comes from a string resource and MODE_PRIVATE keeps it to this app; this needs
     * MyApplication.getApplication() to be non-null.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = MyApplication.getApplication().getBaseContext();
        return context.getSharedPreferences(
                context.getString(R.string.local_preferences_name),
                Context.MODE_PRIVATE
        );
    }


}
