package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Body of the wallet token request.
 */
public class PhoneNumber {

    /**
     * Set once, and the only value the body carries.
     */
    private final String phone;

    public PhoneNumber(String phone) {
        this.phone = phone;
    }
}
