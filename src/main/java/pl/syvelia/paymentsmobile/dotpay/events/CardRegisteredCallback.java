/*
 * Reports a card registration: the registered card on success, an ErrorCode on failure.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

public interface CardRegisteredCallback {

    void onSuccess(PaymentCardInfo paymentCardInfo);

    void onFailure(ErrorCode errorCode);
}
