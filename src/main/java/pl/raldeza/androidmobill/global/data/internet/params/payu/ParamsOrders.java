/*
 * Builds paging parameters for listing PayU orders: how many orders fit on a page and which page
 * to fetch.
 */
package pl.raldeza.androidmobill.global.data.internet.params.payu;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsOrders implements Params {

    private int limit;
    private int page;

    public ParamsOrders(int limit, int page) {
        this.limit = limit;
        this.page = page;
    }

    @Override
    public JsonObject createJsonObject() {
        // Both ints are always sent, so limit 20 and page 1 give {"limit":20,"page":1}.
        JsonObject topRoot = new JsonObject();
        topRoot.addProperty("limit",limit);
        topRoot.addProperty("page",page);
        return topRoot;
    }
}
