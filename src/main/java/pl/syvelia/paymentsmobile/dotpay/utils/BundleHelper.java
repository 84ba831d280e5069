/*
 * Builds and reads a small arguments bundle that carries one boolean under a private key.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.os.Bundle;

/**
 * The flag that marks a payment screen opened for a card registration.
 */
public final class BundleHelper {

    private static final String CREDIT_CARD_REGISTRATION_FLAG = "credit_card_registration_flag";

    private BundleHelper() {
    }

    public static Bundle createCreditCardFlagBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CREDIT_CARD_REGISTRATION_FLAG, true);
        return bundle;
    }

    public static boolean hasCreditCardRegistrationFlag(Bundle bundle) {
        // A null bundle and a bundle without the key both give false.
        return bundle != null && bundle.getBoolean(CREDIT_CARD_REGISTRATION_FLAG, false);
    }
}
