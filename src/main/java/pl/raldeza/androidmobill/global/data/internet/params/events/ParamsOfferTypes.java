/*
 * Builds the optional language filter for fetching offer types, set through setLanguage and read
 * back by getLangId.
 */
package pl.raldeza.androidmobill.global.data.internet.params.events;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsOfferTypes implements Params {

    private Long langId = null;

    public Long getLangId() {
        return langId;
    }

    public void setLanguage(Long langId) {
        this.langId = langId;
    }

    @Override
    public JsonObject createJsonObject() {
        JsonObject topRoot = new JsonObject();
        // With no language set the body is an empty object {}; otherwise it is {"lang_id":n}.
        if (langId != null) {
            topRoot.addProperty("lang_id",langId);
        }
        return topRoot;
    }
}
