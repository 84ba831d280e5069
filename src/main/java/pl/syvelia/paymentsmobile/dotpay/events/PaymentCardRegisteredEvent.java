package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;

/**
 * Whether a card that was just sent for registration is now registered (ACTIVE).
 */
public class PaymentCardRegisteredEvent extends ResultEvent {

    private final CardState cardState;

    public PaymentCardRegisteredEvent(CardState cardState) {
        this.cardState = cardState;
    }

    public boolean isPaymentCardRegistered() {
        // Any state other than ACTIVE, null included, counts as not registered.
        return cardState == CardState.ACTIVE;
    }
}
