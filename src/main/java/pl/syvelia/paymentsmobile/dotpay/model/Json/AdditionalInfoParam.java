/*
 * ORMLite entity for one label and value; each row gets a generated id and points at its
 * PaymentResult.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

/**
 * A labelled value shown with a payment result; stored with its PaymentResult.
 */
public class AdditionalInfoParam {

    @DatabaseField(generatedId = true)
    private long dbId;
    @DatabaseField
    private String label;
    @DatabaseField
    private String value;
    /**
     * Stored as the result's id column; setPaymentResult sets which result the row points to.
     */
    @DatabaseField(foreign = true)
    private PaymentResult paymentResult;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }
}
