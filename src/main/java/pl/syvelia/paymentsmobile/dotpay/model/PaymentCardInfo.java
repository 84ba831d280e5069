/*
 * Presents a card through the PaymentMethod interface. The method id is the card id, the image URL
 * is the logo, the registration date is the card's date and the type name is the brand name. Every
 * new card starts as a SAVED card of method type CARD until the setters change that. Equality and
 * hash read only the card id, so a card can still be found in a collection after its date or flags
 * change.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * A card shown to the user: one saved in the SDK's database or one handed in by the host.
 * Cards are paid through the card channel, so getId() is that channel's id.
 */
public class PaymentCardInfo implements PaymentMethod {

    public static final int CARD_CHANNEL_ID = 248;

    public enum PaymentCardType {
        SAVED,
        EXTERNAL
    }

    private String paymentCardId;
    private String maskedNumber;
    private String name;
    private String logo;
    private String date;
    private boolean cvvRequired = true;
    private PaymentCardType paymentCardType = PaymentCardType.SAVED;
    private PaymentMethodType paymentMethodType = PaymentMethodType.CARD;

    public PaymentCardInfo(String paymentCardId, String maskedNumber, String name, String logo, String date, boolean cvvRequired) {
        this.paymentCardId = paymentCardId;
        this.maskedNumber = maskedNumber;
        this.name = name;
        this.logo = logo;
        this.date = date;
        this.cvvRequired = cvvRequired;
    }

    public String getPaymentCardId() {
        return paymentCardId;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    /**
     * The card brand's name.
     */
    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    /**
     * The same field backs getRegistrationDate, so setting either date changes both.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCvvRequired() {
        return cvvRequired;
    }

    public void setCvvRequired(boolean cvvRequired) {
        this.cvvRequired = cvvRequired;
    }

    public PaymentCardType getPaymentCardType() {
        return paymentCardType;
    }

    public void setPaymentCardType(PaymentCardType paymentCardType) {
        this.paymentCardType = paymentCardType;
    }

    @Override
    public String getMethodId() {
        // Method id and card id are one field, so setMethodId also changes equality and hash.
        return paymentCardId;
    }

    @Override
    public void setMethodId(String id) {
        this.paymentCardId = id;
    }

    @Override
    public int getId() {
        return CARD_CHANNEL_ID;
    }

    @Override
    public String getUrl() {
        // The logo serves as the method's image URL.
        return logo;
    }

    @Override
    public String getRegistrationDate() {
        return date;
    }

    @Override
    public void setRegistrationDate(String date) {
        this.date = date;
    }

    @Override
    public String getMethodTypeName() {
        // The brand name serves as the method type name.
        return name;
    }

    @Override
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    @Override
    public void setPaymentMethodType(PaymentMethodType paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    /**
     * A card is the same card when its id is the same, whatever its date or flags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentCardInfo)) return false;
        PaymentCardInfo that = (PaymentCardInfo) o;
        // instanceof also accepts subclasses, and two cards without an id are equal.
        return paymentCardId != null ? paymentCardId.equals(that.paymentCardId) : that.paymentCardId == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal cards get equal hashes; a
        // null id hashes to 0.
        return paymentCardId != null ? paymentCardId.hashCode() : 0;
    }
}
