package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.app.Activity;

/**
 * Implemented by the host: asked to create the authorization that a wallet payment needs.
 */
public interface MasterpassPaymentCallback {

    /**
     * The host's answer is passed back through MasterpassAuthorizationCallback.
     */
    void onPaymentShouldCreateAuthorization(Activity activity);
}
