package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * A language code the payment server offers.
 */
public class Language {

    /**
     * Named like the JSON key it is read from, so keep the name.
     */
    private String lang;

    public String getLang() {
        return lang;
    }
}
