/*
 * Builds the JSON body for creating a PayU order with a description and a total amount, nested
 * under "order".
 */
package pl.raldeza.androidmobill.global.data.internet.params.payu;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsOrder implements Params {

    private String description;
    private String amount;

    public ParamsOrder(String description, String amount) {
        this.description = description;
        this.amount = amount;
    }

    @Override
    public JsonObject createJsonObject() {
        JsonObject topRoot = new JsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("description",description);
        // The amount is sent as a JSON string exactly as passed in, under the key total_amount; no
        // number parsing or formatting happens here.
        order.addProperty("total_amount",amount);
        topRoot.add("order",order);
        return topRoot;
    }
}
