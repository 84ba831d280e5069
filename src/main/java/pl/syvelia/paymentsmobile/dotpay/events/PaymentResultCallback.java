/*
 * Receives the server's PaymentResult once a payment has succeeded.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

public interface PaymentResultCallback {

    void onPaymentSuccess(PaymentResult paymentResult);
}
