package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * The operation that instructions belong to, by which its status is asked.
 */
public class Operation {

    /**
     * Both values come as text and are never parsed here.
     */
    private String token;
    private String number;

    public String getToken() {
        return token;
    }

    public String getNumber() {
        return number;
    }
}
