package com.pelvinex.checkout;

// Hands the merchant's answer to a config request back to the checkout page.
interface VisaConfigResponse {
    /**
     * The response is an Object, so its type is not checked here.
     */
    void sendResponse(Object response);
}
