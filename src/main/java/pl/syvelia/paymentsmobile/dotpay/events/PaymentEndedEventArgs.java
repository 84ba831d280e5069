package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;

/**
 * Final outcome of a payment: the result from the server (null when the process failed before
 * one arrived) and how the process ended.
 */
public class PaymentEndedEventArgs extends ResultEvent {

    private final PaymentResult paymentResult;
    /**
     * Tells, through its type, how the process ended, whether or not a result arrived.
     */
    private final ProcessResult errorResult;

    public PaymentEndedEventArgs(PaymentResult paymentResult, ProcessResult errorResult) {
        this.paymentResult = paymentResult;
        this.errorResult = errorResult;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public ProcessResult getErrorResult() {
        return errorResult;
    }
}
