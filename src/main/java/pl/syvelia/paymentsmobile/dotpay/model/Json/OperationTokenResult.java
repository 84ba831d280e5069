package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * The operation that a payment with a given control value started.
 */
public class OperationTokenResult {

    private String token;
    private String number;
    /**
     * Kept as text in the form DateHelper parses, "yyyy-MM-dd'T'HH:mm:ss".
     */
    private String creation_datetime;

    public String getToken() {
        return token;
    }

    public String getNumber() {
        return number;
    }

    public String getCreation_datetime() {
        return creation_datetime;
    }
}
