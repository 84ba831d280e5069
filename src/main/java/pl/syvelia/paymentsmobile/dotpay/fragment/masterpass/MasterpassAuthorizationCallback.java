package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

/**
 * The wallet flow's side of the authorization the host creates: PaymentManager passes the
 * host's answers here.
 */
public interface MasterpassAuthorizationCallback {

    /**
     * Receives the host's answer on whether the authorization was created.
     */
    void authorizationCreateResult(boolean success);

    /**
     * Receives the host's answer on whether the user was authorized.
     */
    void authorizeUserResult(boolean success);
}
