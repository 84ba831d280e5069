package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Body of the wallet registration start, which sends an SMS code to the phone.
 */
public class RegistrationInit {

    /**
     * The number the SMS code goes to; it is set once.
     */
    private final String phone;

    public RegistrationInit(String phone) {
        this.phone = phone;
    }
}
