package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * A currency code the payment server accepts.
 */
public class Currency {

    /**
     * Gson fills this by field name, so the name must stay equal to the JSON key.
     */
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
