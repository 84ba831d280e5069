/*
 * Holds one payment request from the host app. The merchant id, amount, description and currency
 * are fixed when it is built. The control value, notification address and the two string maps of
 * sender and additional details can be set afterwards.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host wants paid. Both maps start empty, never null.
 */
public class PaymentInformation {

    private final String merchantId;
    /**
     * Kept exactly as given, with no rounding or range check, so 10.5 stays 10.5.
     */
    private final double amount;
    private final String description;
    private final String currency;
    /**
     * Null until setControl is called; no default value is filled in.
     */
    private String control;
    private String urlc;
    private Map<String, String> senderInformation = new HashMap<>();
    private Map<String, String> additionalInformation = new HashMap<>();

    public PaymentInformation(String merchantId, double amount, String description, String currency) {
        this.merchantId = merchantId;
        this.amount = amount;
        this.description = description;
        this.currency = currency;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    /**
     * The address the payment server notifies about the payment; none unless set.
     */
    public String getUrlc() {
        return urlc;
    }

    public void setUrlc(String urlc) {
        this.urlc = urlc;
    }

    public Map<String, String> getSenderInformation() {
        // Returns the held map itself, so entries a caller puts into it become part of this
        // payment.
        return senderInformation;
    }

    /**
     * Null keeps an empty map.
     */
    public void setSenderInformation(Map<String, String> senderInformation) {
        this.senderInformation = senderInformation != null ? senderInformation : new HashMap<String, String>();
    }

    public Map<String, String> getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(Map<String, String> additionalInformation) {
        // As with the sender map, a null argument stores a fresh empty map, so
        // getAdditionalInformation cannot return null.
        this.additionalInformation = additionalInformation != null ? additionalInformation : new HashMap<String, String>();
    }
}
