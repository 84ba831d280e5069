/*
 * Hands an order to the DotPay PaymentManager and turns its result into one of three
 * PaymentCallback outcomes: success, failure or in progress. The constructor registers the
 * instance as the manager's callback. payByDotPay then builds the PaymentInformation and starts
 * the payment. Both result methods restore the language that was saved before the payment.
 */
package pl.raldeza.androidmobill.main.use_cases.payment;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.Map;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;

public class MakePayment implements PaymentManagerCallback {

    private PaymentCallback paymentCallback;
    private Activity activity;

    public MakePayment(@NonNull PaymentCallback paymentCallback, @NonNull Activity activity){
        this.paymentCallback = paymentCallback;
        this.activity = activity;
        // Registered before payByDotPay starts the payment, so results from the shared manager
        // reach this instance.
        PaymentManager.getInstance().setPaymentManagerCallback(MakePayment.this);
    }

    public void payByDotPay(String orderId,int totalAmount, String description, Map<String, String> senderInfo, Map<String, String> additionalInfo){
        MyApplication application = MyApplication.getApplication();
        // Paired with restoreLanguage, which both result methods call.
        application.rememberLanguage();
        String merchantId = application.getString(R.string.dotpay_config_marchant_id);
        String currency = application.getString(R.string.dotpay_config_currency);
        MyApplication.setDotPayParameters();

        // The amount arrives in hundredths, so 1250 becomes 12.5.
        PaymentInformation paymentInformation = new PaymentInformation(merchantId, totalAmount /100d, description, currency);
        paymentInformation.setControl("" + orderId);

        // Null or empty maps are not attached to the payment.
        if (senderInfo != null && !senderInfo.isEmpty()) {
            paymentInformation.setSenderInformation(senderInfo);
        }

        if (additionalInfo != null && !additionalInfo.isEmpty()) {
            paymentInformation.setAdditionalInformation(additionalInfo);
        }

        PaymentManager.getInstance().initialize(activity, paymentInformation);
    }

    @Override
    public void onPaymentSuccess(PaymentEndedEventArgs paymentEndedEventArgs) {
        MyApplication.getApplication().restoreLanguage();
        if(paymentCallback!=null){
            // COMPLETED maps to success, REJECTED to a failure with a fixed refusal message, and
            // any other state to in progress. With no callback, only the language is restored.
            if(paymentEndedEventArgs.getPaymentResult().getStateType() == StateType.COMPLETED){
                paymentCallback.onPaymentSuccess();
            }else {
                if(paymentEndedEventArgs.getPaymentResult().getStateType() == StateType.REJECTED) {
                    paymentCallback.onPaymentFailure(activity.getString(R.string.buy_ticket_payment_refused));//TODO put here dot pay error message.
                }else {
                    paymentCallback.onPaymentInProgress();
                }
            }

        }
    }

    @Override
    public void onPaymentFailure(PaymentEndedEventArgs paymentEndedEventArgs) {
        // A failure always yields the fixed DotPay failure text, not a message taken from the
        // result.
        MyApplication.getApplication().restoreLanguage();
        if(paymentCallback!=null)
            paymentCallback.onPaymentFailure(activity.getString(R.string.buy_ticket_dotpay_failure));//TODO put here dot pay error message.
    }

    /**
     * CreateOrderAndMakePayment implements this and forwards each method to its own listener.
     */
    public interface PaymentCallback
    {
        void onPaymentSuccess();
        void onPaymentFailure(String errorMessage);
        void onPaymentInProgress();
    }
}
