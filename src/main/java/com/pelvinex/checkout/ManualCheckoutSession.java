package com.pelvinex.checkout;

// Implemented by the merchant app: the checkout session hands it the handler that launches the checkout.
interface ManualCheckoutSession {
    void onReady(ManualCheckoutLaunchHandler launchHandler);

    interface ManualCheckoutLaunchHandler {
        /**
         * Starts the prepared checkout. The app chooses when to call it.
         */
        void launch();
    }
}
