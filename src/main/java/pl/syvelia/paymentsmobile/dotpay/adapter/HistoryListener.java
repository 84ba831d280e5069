package pl.syvelia.paymentsmobile.dotpay.adapter;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

/**
 * Taps on a row of the payment history.
 */
public interface HistoryListener {

    void showDialog(PaymentResult paymentResult);

    void showPreview(PaymentResult paymentResult);
}
