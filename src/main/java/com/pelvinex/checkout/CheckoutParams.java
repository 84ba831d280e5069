/*
 * Bundles the activity, profile, purchase info and base checkout listener needed to start one
 * checkout, and exposes them through package-level final getters.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class CheckoutParams {
    private Activity activity;
    private VisaCheckoutSdk.VisaCheckoutBaseListener listener;
    private Profile profile;
    private PurchaseInfo purchaseInfo;
    /**
     * Set to null in the constructor; no method in this class reads or changes it.
     */
    private FingerprintStateListener state;

    /**
     * Stores each argument exactly as given, with no null checks.
     */
    public CheckoutParams(Activity activity2, Profile profile2, PurchaseInfo purchaseInfo2, VisaCheckoutSdk.VisaCheckoutBaseListener checkoutListener) {
        this.activity = activity2;
        this.profile = profile2;
        this.purchaseInfo = purchaseInfo2;
        this.listener = checkoutListener;
        this.state = null;
    }

    final Activity getActivity() {
        return this.activity;
    }

    final Profile getProfile() {
        return this.profile;
    }

    final PurchaseInfo getPurchaseInfo() {
        return this.purchaseInfo;
    }

    final VisaCheckoutSdk.VisaCheckoutBaseListener getListener() {
        return this.listener;
    }
}
