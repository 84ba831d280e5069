package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * A way to pay that the user can pick: a payment channel or a saved card.
 */
public interface PaymentMethod {

    String getMethodId();

    void setMethodId(String id);

    /**
     * This is the payment channel's id. A card gives the card channel's id.
     */
    int getId();

    String getUrl();

    String getRegistrationDate();

    void setRegistrationDate(String date);

    String getMethodTypeName();

    PaymentMethodType getPaymentMethodType();

    void setPaymentMethodType(PaymentMethodType paymentMethodType);

    /**
     * Stored in preferences by value; 0, the preference default, is no type.
     */
    enum PaymentMethodType {
        /**
         * These numbers are stored in preferences, so renumbering breaks the saved choices.
         */
        CHANNEL(1),
        CARD(2);

        private final int value;

        PaymentMethodType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value, such as the preference default 0, gives null.
         */
        public static PaymentMethodType lookupById(int value) {
            for (PaymentMethodType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
