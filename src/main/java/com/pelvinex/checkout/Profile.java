package com.pelvinex.checkout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// The merchant's settings for the checkout page: its environment (the page's base URL), the settings
// sent to the page, and the handlers of the page's config requests.
final class Profile {
    private final String environment;
    private final JSONObject settings;
    private final Map<String, VisaConfigRequest> configRequests;

    Profile(String environment, JSONObject settings, Map<String, VisaConfigRequest> configRequests) {
        this.environment = environment;
        this.settings = settings;
        this.configRequests = configRequests;
    }

    /**
     * A fresh copy made by reparsing the settings text, so changes to the result never reach the
     * stored settings.
     */
    JSONObject toJSON() throws JSONException {
        return new JSONObject(settings.toString());
    }

    /**
     * The map as passed in, not a copy.
     */
    Map<String, VisaConfigRequest> getConfigRequestMap() {
        return configRequests;
    }

    String getEnvironment() {
        return environment;
    }
}
