/*
 * Builds the JSON body for a password reset request from an email address and a fixed action code.
 */
package pl.raldeza.androidmobill.global.data.internet.params.login;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsForgetPassword implements Params{

    /**
     * Action code sent with every request built by this class; nothing here changes it.
     */
    public static final int MOBILL_RESET_PASSWORD_ACTION_SEND_EMAIL = 1;

    private String email;

    public ParamsForgetPassword(String email) {
        this.email = email;
    }

    @Override
    public JsonObject createJsonObject() {
        JsonObject topRoot = new JsonObject();
        topRoot.addProperty("email",email);
        // Sends action 1 alongside the email on every call.
        topRoot.addProperty("action",MOBILL_RESET_PASSWORD_ACTION_SEND_EMAIL);
        return topRoot;
    }
}
