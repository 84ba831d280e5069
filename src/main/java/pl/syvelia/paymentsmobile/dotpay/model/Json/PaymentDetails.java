package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * The payment as the server describes it, shown in the form's header.
 */
public class PaymentDetails {

    /**
     * The server's text, shown as it is and never used as a number.
     */
    private String amount;
    private String currency;
    private String description;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }
}
