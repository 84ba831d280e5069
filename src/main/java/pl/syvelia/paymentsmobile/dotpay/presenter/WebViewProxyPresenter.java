/*
 * Forwards card registration data and pay requests straight to its view's post methods; the
 * presenter adds no logic or state of its own.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;

public class WebViewProxyPresenter extends BasePresenter<WebViewProxyPresenter.View> {

    /**
     * The five values reach the view unchanged and in the same order.
     */
    public void registerCreditCard(String blik, String signature, String blikID, String channelID, PaymentCardData paymentCardData) {
        view.postOnRegistrationData(blik, signature, blikID, channelID, paymentCardData);
    }

    public void payWithPaymentMethodData() {
        view.postPaymentMethodData();
    }

    public interface View {
        void postOnRegistrationData(String blik, String signature, String blikID, String channelID, PaymentCardData paymentCardData);
        void postPaymentMethodData();
    }
}
