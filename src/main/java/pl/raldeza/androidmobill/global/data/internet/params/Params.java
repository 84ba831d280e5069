/*
 * Contract for request parameter objects that render themselves as a Gson JsonObject.
 */
package pl.raldeza.androidmobill.global.data.internet.params;

import com.google.gson.JsonObject;

public interface Params {
    JsonObject createJsonObject();
}
