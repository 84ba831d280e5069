package com.pelvinex.checkout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// The purchase sent to the checkout page, and the handlers of the page's config requests about it.
final class PurchaseInfo {
    private final JSONObject purchase;
    private final Map<String, VisaConfigRequest> configRequests;

    PurchaseInfo(JSONObject purchase, Map<String, VisaConfigRequest> configRequests) {
        this.purchase = purchase;
        this.configRequests = configRequests;
    }

    /**
     * A fresh copy made by reparsing, so callers may change it without touching the stored
     * purchase.
     */
    JSONObject toJSON() throws JSONException {
        return new JSONObject(purchase.toString());
    }

    /**
     * The map as passed in, not a copy.
     */
    Map<String, VisaConfigRequest> getConfigRequestMap() {
        return configRequests;
    }
}
