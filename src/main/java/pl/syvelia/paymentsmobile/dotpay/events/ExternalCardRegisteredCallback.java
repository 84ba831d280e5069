/*
 * Hands its implementer a card once its registration has completed.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

public interface ExternalCardRegisteredCallback {

    void onCardRegistered(PaymentCardInfo paymentCardInfo);
}
