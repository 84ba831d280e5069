package pl.syvelia.paymentsmobile.dotpay.managers;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

/**
 * In-memory data of the current payment: the model being filled and the result received.
 * clear() starts over with an empty model, so getPaymentModel() never returns null.
 */
public class DataManager {

    private PaymentModel paymentModel = new PaymentModel();
    /**
     * Null until a result is set, and again after clear().
     */
    private PaymentResult paymentResult;

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }

    public void setPaymentModel(PaymentModel paymentModel) {
        this.paymentModel = paymentModel;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    /**
     * Replaces the model instead of emptying it, so code still holding the old model keeps its
     * contents.
     */
    public void clear() {
        paymentModel = new PaymentModel();
        paymentResult = null;
    }
}
