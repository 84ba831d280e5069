/*
 * Single-method hook handing the chosen PaymentMethod to its implementer.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

public interface OnCreditCardListener {

    void selectPaymentMethod(PaymentMethod paymentMethod);
}
