package com.pelvinex.checkout;

import org.json.JSONObject;

// The payment result that the checkout page sends, handed to the merchant's listener.
final class VisaPaymentSummary {
    /**
     * Held as given. This class neither copies nor reads it.
     */
    private final JSONObject summary;

    VisaPaymentSummary(JSONObject summary) {
        this.summary = summary;
    }
}
