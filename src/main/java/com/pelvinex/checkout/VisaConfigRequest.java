package com.pelvinex.checkout;

// Implemented by the merchant app: answers one config request of the checkout page.
interface VisaConfigRequest {
    /**
     * The answer goes back through response.sendResponse rather than a return value.
     */
    void handleConfigRequest(Object data, VisaConfigResponse response);
}
