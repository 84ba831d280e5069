package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Implemented by the host to learn how a payment ended.
 */
public interface PaymentManagerCallback {

    /**
     * Called when the payment succeeded.
     */
    void onPaymentSuccess(PaymentEndedEventArgs paymentEndedEventArgs);

    /**
     * Called when the payment failed; getPaymentResult may be null.
     */
    void onPaymentFailure(PaymentEndedEventArgs paymentEndedEventArgs);
}
