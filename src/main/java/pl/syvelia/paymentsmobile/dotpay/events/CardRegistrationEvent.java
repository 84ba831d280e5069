/*
 * Result holder with two constructors, one per outcome: the card constructor leaves errorCode null
 * and the error constructor leaves paymentCardInfo null. Neither constructor sets the result type,
 * so it stays null until setCardRegistrationResultType is called. Callers should set the type
 * before posting, since subscribers read it to pick the non-null getter.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

/**
 * Outcome of a card registration: the registered card, or the error that stopped it.
 */
public class CardRegistrationEvent extends ResultEvent {

    public enum CardRegistrationResultType {
        OK,
        ERROR
    }

    private PaymentCardInfo paymentCardInfo;
    private ErrorCode errorCode;
    private CardRegistrationResultType cardRegistrationResultType;

    public CardRegistrationEvent(PaymentCardInfo paymentCardInfo) {
        this.paymentCardInfo = paymentCardInfo;
    }

    public CardRegistrationEvent(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public CardRegistrationResultType getCardRegistrationResultType() {
        return cardRegistrationResultType;
    }

    public void setCardRegistrationResultType(CardRegistrationResultType cardRegistrationResultType) {
        this.cardRegistrationResultType = cardRegistrationResultType;
    }

    public PaymentCardInfo getPaymentCardInfo() {
        return paymentCardInfo;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
