/*
 * Hosts a WebViewProxy that either submits payment data or registers a payment card, depending on
 * the process_type argument. It then turns a card registration result into a
 * CardRegistrationEvent. A WebViewProxyPresenter is bound in onCreate and released in onDestroy.
 * This fragment implements the presenter's View callbacks, which show a loader and post data
 * through the proxy. Registration results arrive as ResultEvents on the default EventBus, and only
 * while the fragment is between onStart and onStop. Either outcome posts a new event for other
 * subscribers and finishes the host activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegistrationEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.managers.ExternalCreditCardsManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.presenter.WebViewProxyPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.view.WebViewProxy;

public class WebViewProxyFragment extends BaseFragment implements WebViewProxyPresenter.View {

    /**
     * Created and bound in onCreate, so it exists before onCreateView uses it to start a process;
     * it is unbound in onDestroy.
     */
    WebViewProxyPresenter presenter;
    /**
     * Assigned in onCreateView. Both posting callbacks and the event handler dereference it, so
     * they depend on the view having been created.
     */
    WebViewProxy mWebViewProxy;

    public static WebViewProxyFragment newInstance(Bundle extras) {
        WebViewProxyFragment fragment = new WebViewProxyFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new WebViewProxyPresenter();
        presenter.takeView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_webview, null);
        initWebViewProxy(viewGroup);

        Bundle extras = getArguments();
        if (extras != null) {
            // getInt returns 0 for a missing key, which matches no branch, so nothing starts; the
            // same holds when the arguments are null. Types 1 and 4 both start a payment, and 2
            // starts card registration.
            int processType = extras.getInt("process_type");
            if (processType == 1) {
                presenter.payWithPaymentMethodData();
            } else if (processType == 2) {
                registerCard(extras);
            } else if (processType == 4){
                presenter.payWithPaymentMethodData();
            }
        }
        return viewGroup;
    }

    /**
     * Each missing key yields null for that field, and the null is passed on unchanged.
     * registerCreditCard takes currency before language, and it forwards them to the presenter in
     * that same order.
     */
    private void registerCard(Bundle extras) {
        PaymentCardData paymentCardData = extras.getParcelable("paymentCardData");
        String merchantId = extras.getString("merchant_id");
        String language = extras.getString("language");
        String currency = extras.getString("currency");
        String email = extras.getString("email");
        registerCreditCard(paymentCardData, merchantId, currency, language, email);
    }

    private void registerCreditCard(PaymentCardData paymentCardData, String merchantId, String currency, String language, String email) {
        presenter.registerCreditCard(merchantId, currency, language, email, paymentCardData);
    }

    private void initWebViewProxy(ViewGroup parent) {
        mWebViewProxy = (WebViewProxy) parent.findViewById(R.id.webview_proxy);
        mWebViewProxy.setActivity(this);
    }

    @Override
    public void postOnRegistrationData(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData) {
        setLanguage();
        showSpinnerLoader(getString(R.string.dpsdk_progress_info));
        mWebViewProxy.postData(merchantId, currency, language, email, paymentCardData);
    }

    @Override
    public void postPaymentMethodData() {
        setLanguage();
        showSpinnerLoader(getString(R.string.dpsdk_progress_info));
        mWebViewProxy.postPaymentData();
    }

    /**
     * EventBus calls this on the main thread for each posted ResultEvent while the fragment is
     * registered. Only PaymentCardRegisteredEvent is handled, and every other subtype is ignored.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        if (resultEvent instanceof PaymentCardRegisteredEvent) {
            PaymentCardRegisteredEvent creditCardRegisteredEvent = (PaymentCardRegisteredEvent) resultEvent;
            if (creditCardRegisteredEvent.isPaymentCardRegistered()) {
                // The card data is read back from the proxy, made the default card and stored
                // before the event is built. This means the date set in registerPaymentCard is
                // already on the object given to the mapper.
                CreditCardInfo creditCardInfo = mWebViewProxy.getCreditCardInfo();
                setDefaultCar(creditCardInfo);
                registerPaymentCard(creditCardInfo);
                CardRegistrationEvent cardRegistrationEvent = initRegistrationSuccessEvent(CreditCardInfoDataMapper.transform(creditCardInfo));
                mWebViewProxy.cancelTask();
                EventBus.getDefault().post(cardRegistrationEvent);
                getActivity().finish();
            } else {
                CardRegistrationEvent cardRegistrationEvent = initRegistrationFailureEvent();
                EventBus.getDefault().post(cardRegistrationEvent);
                getActivity().finish();
            }
        }
    }

    @NonNull
    private CardRegistrationEvent initRegistrationSuccessEvent(PaymentCardInfo paymentCardInfo) {
        CardRegistrationEvent cardRegistrationEvent = new CardRegistrationEvent(paymentCardInfo);
        cardRegistrationEvent.setCardRegistrationResultType(CardRegistrationEvent.CardRegistrationResultType.OK);
        return cardRegistrationEvent;
    }

    @NonNull
    private CardRegistrationEvent initRegistrationFailureEvent() {
        // The failure event carries only a localized message in the ErrorCode detail and no card
        // information.
        ErrorCode errorCode = new ErrorCode();
        errorCode.setDetail(getString(R.string.dpsdk_payment_cart_registration_failed));
        CardRegistrationEvent cardRegistrationEvent = new CardRegistrationEvent(errorCode);
        cardRegistrationEvent.setCardRegistrationResultType(CardRegistrationEvent.CardRegistrationResultType.ERROR);
        return cardRegistrationEvent;
    }

    private void setDefaultCar(CreditCardInfo creditCardInfo) {
        PaymentManager paymentManager = PaymentManager.getInstance();
        paymentManager.setDefaultPaymentCard(creditCardInfo.getCreditCardId());
    }

    private void registerPaymentCard(CreditCardInfo creditCardInfo) {
        // When PaymentManager reports an external customer id, the card goes to
        // ExternalCreditCardsManager; otherwise it is written to the SDK database. An SQLException
        // there is only printed, so the success event is still posted.
        creditCardInfo.setDate(DateHelper.generateDate());
        boolean isExternalCustomerId = PaymentManager.getInstance().isExternalCustomerId();
        if (isExternalCustomerId){
            ExternalCreditCardsManager.getInstance().addCreditCard(creditCardInfo);
        } else {
            try {
                AppSDK.getInstance().getDBHelper().addCreditCardInfo(creditCardInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop bound the window in which results reach
        // onEventMainThread. A result posted while the fragment is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSpinnerLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSpinnerLoader();
        // Detaches this view from the presenter, pairing with takeView in onCreate.
        presenter.dropView();
    }
}
