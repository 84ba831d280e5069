/*
 * Turns an entered amount into an order and then into a payment. createOrder disables the pay
 * button and runs the CreateOrder use case, which reports back through the three order callbacks.
 * A successful order is handed to the shared PaymentManager together with a merchant id and
 * currency read from string resources. The payment outcome arrives through the manager callback
 * registered in the constructor; order failures while the fragment is attached, and every payment
 * outcome, re-enable the button.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import javax.inject.Inject;

import pl.raldeza.androidmobill.BuildConfig;
import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.payu.ParamsOrder;
import pl.raldeza.androidmobill.global.data.internet.response.payu.ResponseOrder;
import pl.raldeza.androidmobill.main.use_cases.CreateOrder;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;

public class AddFundsPresenter implements AddFundsContract.Presenter, CreateOrder.OnUseCaseInteractionListener, PaymentManagerCallback {

    private AddFundsFragment addFundsFragment;
    private CreateOrder getOrder;
    private boolean isPaymentMethodSelected = false;

    @Inject
    public AddFundsPresenter(AddFundsFragment addFundsFragment) {
        this.addFundsFragment = addFundsFragment;
        // The use case reports its results to this presenter, which implements its listener
        // interface.
        this.getOrder = new CreateOrder(this);
        // Payment results from the shared manager come back to this instance.
        PaymentManager.getInstance().setPaymentManagerCallback(this);
    }

    @Override
    public void start() {
        //do nothing
    }

    @Override
    public void createOrder(double amount) {
        addFundsFragment.setButtonPayClickable(false);
        // The amount is divided by 100 and concatenated as a double, so 1250 becomes "12.5" and
        // 1000 becomes "10.0".
        getOrder(new ParamsOrder("Do\u0142adowanie konta Mobill", "" + (amount/ 100.0)));
    }

    public void getOrder(ParamsOrder paramsUsers) {
        getOrder.execute(paramsUsers);
    }

    @Override
    public void onGetOrderThrowable(final Throwable throwable) {
        // A null context means the fragment is no longer attached, so the view is left untouched.
        if (addFundsFragment.getContext() != null) {
            addFundsFragment.setButtonPayClickable(true);
            addFundsFragment.onGetOrderThrowable(throwable);
        }
    }

    @Override
    public void onGetOrderFailure(final String message) {
        if (addFundsFragment.getContext() != null) {
            addFundsFragment.setButtonPayClickable(true);
            addFundsFragment.onGetOrderFailure(message);
        }
    }

    @Override
    public void onGetOrderSuccess(final ResponseOrder responseOrder) {
        if (addFundsFragment.getContext() != null) {
            // An order that returns after the fragment has detached starts no payment.
            payByDotPay(responseOrder);
        }
    }

    private void payByDotPay(final ResponseOrder responseOrder) {
        final String marchantId = MyApplication.getApplication().getString(R.string.dotpay_config_marchant_id);
        final String currency = MyApplication.getApplication().getString(R.string.dotpay_config_currency);

        PaymentManager paymentManager = PaymentManager.getInstance();
        paymentManager.setApplicationLanguage("pl");

        // The three listed build types are labelled as a test version; any other build type is
        // labelled release.
        if(BuildConfig.BUILD_TYPE.equals("debug") || BuildConfig.BUILD_TYPE.equals("mobilltest") || BuildConfig.BUILD_TYPE.equals("preprod")) {
            paymentManager.setApplicationVersion("Test version");
        } else {
            paymentManager.setApplicationVersion("Release version");
        }

        // Amount and description come from the order response, not from the typed value; the order
        // id is then attached as the control value to tie the payment to that order.
        final PaymentInformation paymentInformation = new PaymentInformation(
                marchantId,
                responseOrder.getTotalAmount(),
                responseOrder.getDescription(),
                currency);

        //control
        paymentInformation.setControl("" + responseOrder.getOrderId());

        //init method call
        PaymentManager.getInstance().initialize(addFundsFragment.getActivity(), paymentInformation);
    }

    /**
     * Payment results come through the manager callback registered in the constructor. Only a
     * completed payment charges the account.
     */
    @Override
    public void onPaymentSuccess(PaymentEndedEventArgs paymentEndedEventArgs) {
        // A success callback whose state is not COMPLETED is still shown to the user as a failure.
        if (paymentEndedEventArgs.getPaymentResult().getStateType() == StateType.COMPLETED) {
            this.addFundsFragment.onPaymentSuccess();
        } else {
            this.addFundsFragment.onPaymentFailure();
        }
        // The button is re-enabled whichever branch ran.
        addFundsFragment.setButtonPayClickable(true);
    }

    @Override
    public void onPaymentFailure(PaymentEndedEventArgs paymentEndedEventArgs) {
        this.addFundsFragment.onPaymentFailure();
        addFundsFragment.setButtonPayClickable(true);
    }
}
