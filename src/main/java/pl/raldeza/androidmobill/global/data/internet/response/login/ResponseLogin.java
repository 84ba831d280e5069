/*
 * Holds the login reply: the session token, the user, the client configuration, a
 * phone-confirmation flag and a count of regulations still to accept. saveToPreferences persists
 * each present part through that part's own saveToPreferences, then stamps the current time as the
 * last session refresh. Null parts are skipped rather than cleared, so values saved earlier for
 * them stay in place.
 */
package pl.raldeza.androidmobill.global.data.internet.response.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.util.MyDateUtils;
import pl.selritia.androidmobill.ClientConfig;
import pl.selritia.androidmobill.Preferences;

public class ResponseLogin implements Serializable {

    @SerializedName("auth_token")
    private AuthToken authToken;

    @SerializedName("user")
    private User user;

    @SerializedName("client_config")
    private ClientConfig clientConfig;

    //If true, that means that user needs to confirm his/her phone number
    @SerializedName("need_to_confirm_phone_number")
    private boolean needToConfirmPhoneNumber;

    //If different than 0, that means the user account needs to confirm regulations
    @SerializedName("needed_regulations_to_confirm")
    private int neededRegulationsToConfirm;

    public AuthToken getAuthToken() {
        return authToken;
    }

    public User getUser() {
        return user;
    }

    public boolean isPhoneNumberConfirmationNeeded() {
        return needToConfirmPhoneNumber;
    }

    /**
     * Repeats AuthToken.isSessionCreated and also guards against a null token, so a reply without
     * auth_token returns false.
     */
    public boolean wasSessionCreated() {
        return authToken != null
                && authToken.device != null
                && !authToken.device.isEmpty();
    }

    public int getNeededRegulationsToConfirm() {
        return neededRegulationsToConfirm;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public void saveToPreferences() {
        // Negative counts are stored as 0, for example -3 becomes 0. The field itself is
        // overwritten, so getNeededRegulationsToConfirm also returns 0 after this call.
        if (neededRegulationsToConfirm < 0) {
            neededRegulationsToConfirm = 0;
        }
        Preferences.setIntToSharedPreferences("preferences_needed_regulations_to_confirm", neededRegulationsToConfirm);

        if (user != null) {
            user.saveToPreferences();
        }

        if (clientConfig != null) {
            clientConfig.saveToPreferences();
        }

        if (authToken != null) {
            authToken.saveToPreferences();
        }

        // Written last, after every other part has been saved, using the current time formatted by
        // MyDateUtils.dateToWinixString.
        Preferences.setStringToSharedPreferences("preferences_last_session_refresh_date", MyDateUtils.dateToWinixString(new Date()));
    }

    /**
     * Leaves out clientConfig and both confirmation fields.
     */
    @Override
    public String toString() {
        return "ResponseLogin{" +
                "authToken='" + authToken + '\'' +
                ", user=" + user +
                '}';
    }
}
