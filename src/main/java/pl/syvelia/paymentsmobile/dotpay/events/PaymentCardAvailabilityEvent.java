package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;

/**
 * Whether the server still knows the card chosen for payment: ACTIVE means it can be used.
 */
public class PaymentCardAvailabilityEvent extends ResultEvent {

    private final CardState cardState;

    public PaymentCardAvailabilityEvent(CardState cardState) {
        this.cardState = cardState;
    }

    public boolean isCreditCardAvailable() {
        // Any state other than ACTIVE, null included, counts as unavailable.
        return cardState == CardState.ACTIVE;
    }
}
