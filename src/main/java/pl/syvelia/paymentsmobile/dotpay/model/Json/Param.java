package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * A labelled value of an instruction, e.g. the account number to transfer to.
 */
public class Param {

    private String label;
    /**
     * Held as text and shown as given, so an account number keeps its leading zeros.
     */
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
