/*
 * Builds the JSON body for signing in with a Facebook account, carrying the uid and token exactly
 * as passed in.
 */
package pl.raldeza.androidmobill.global.data.internet.params.login;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsFacebookLogin implements Params {

    private String uid;
    private String token;

    public ParamsFacebookLogin(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public JsonObject createJsonObject() {
        // Both values sit at the top level with no wrapper, as {"uid":...,"token":...}.
        JsonObject topRoot = new JsonObject();
        topRoot.addProperty("uid",uid);
        topRoot.addProperty("token",token);
        return topRoot;
    }
}
