package com.pelvinex.checkout;

import java.util.HashSet;
import java.util.Set;

// The package's entry points that its bridges and activities share: the ids of checkout pages
// launched in CheckoutWebActivity, and the listener that receives the payment result.
final class VisaCheckoutSdk {
    static final String CUSTOM_BUTTON_UPDATED = VisaCheckoutSdk.class.getName() + ".customButtonUpdated";
    /**
     * A plain HashSet. Ids stay until clearAlreadyLaunchedIds, and adding an id twice keeps one
     * entry.
     */
    private static final Set<String> launchedIds = new HashSet<>();

    private VisaCheckoutSdk() {
    }

    static void setAlreadyLaunched(String launchId) {
        launchedIds.add(launchId);
    }

    static void clearAlreadyLaunchedIds() {
        launchedIds.clear();
    }

    static boolean isAlreadyLaunched(String launchId) {
        return launchedIds.contains(launchId);
    }

    // Tells a shown checkout button that the stored card art changed.
    static void notifyCustomButtonUpdated() {
        // The payload is null, so listeners learn only that the art changed, not what it now is.
        EventBus.notifyListeners(CUSTOM_BUTTON_UPDATED, null);
    }

    // No campaign data is supplied to this app.
    static Object getsCampaignData() {
        return null;
    }

    interface VisaCheckoutBaseListener {
        void onResult(VisaPaymentSummary summary);
    }
}
