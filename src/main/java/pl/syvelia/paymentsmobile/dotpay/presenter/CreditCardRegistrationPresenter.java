/*
 * Runs the card registration screen: it fills the form from a card scan, submits the form and
 * routes the registration and payment results to the view. saveAndUseCard puts the form fields
 * into the payment model and posts them through a WebViewProxy, while saveCreditCard registers the
 * card through PaymentManager. Both pass this presenter as the CardRegisteredCallback, so results
 * come back through onSuccess or onFailure. cardRegistrationType and useOfCard must be set before
 * a success arrives, because onSuccess chooses the next screen from them.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.card.payment.CreditCard;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentResultCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardRegistrationFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.view.WebViewProxy;

public class CreditCardRegistrationPresenter extends BasePresenter<CreditCardRegistrationPresenter.View> implements CardRegisteredCallback, PaymentResultCallback {

    private String TAG = this.getClass().getName();
    /**
     * Set by showCreditCardData or setCreditCard. setDate writes into it, so one of those calls
     * must come first or setDate throws NullPointerException.
     */
    private CreditCard creditCard;
    private PaymentCardRegistrationFragment.CardRegistrationType cardRegistrationType;
    private PaymentCardRegistrationFragment.UseOfCardType useOfCard;

    @Override
    public void takeView(View view) {
        super.takeView(view);
    }

    @Override
    protected boolean hasView() {
        return super.hasView();
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void onSuccess(final PaymentCardInfo paymentCardInfo) {
        Log.d(TAG, "onSuccess: ");
        view.showProgressIndicator(false);
        view.showSuccessInfo(paymentCardInfo);

        switch (cardRegistrationType) {

            // A card registered during a payment goes straight to the payment form, carrying the
            // useOfCard choice.
            case IN_PAYMENT:
                Log.d(TAG, "onSuccess: IN_PAYMENT");
                view.showPaymentForm(useOfCard, paymentCardInfo);
                break;
            // A card registered before any payment returns the user to the card list. Any other
            // type only shows the success info.
            case PRIOR_PAYMENT:
                Log.d(TAG, "onSuccess: PRIOR_PAYMENT");
                view.showCreditCardList();

        }
    }

    @Override
    public void onFailure(ErrorCode errorCode) {
        Log.d(TAG, "onFailure: " + errorCode.toString());
        view.showProgressIndicator(false);
        view.showFailureInfo(errorCode);
    }

    @Override
    public void onPaymentSuccess(PaymentResult paymentResult) {
        handleResult(paymentResult);
    }

    /**
     * The result is stored in the data manager before the result view opens, so the view can read
     * it from there.
     */
    private void handleResult(PaymentResult paymentResult) {
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        view.showPaymentResultView();
    }

    public void saveAndUseCard(Context context) {
        PaymentCardData inputData = view.loadRequiredData();
        view.loadRequiredEmail();
        // When the view returns null data, nothing is stored, no progress is shown and no request
        // is sent.
        if (inputData != null) {
            AppSDK.getInstance().getDataManager().getPaymentModel().setAdditionalInformation(initUserInputData(inputData));
            view.showProgressIndicator(true);
            // The proxy posts the data just stored in the payment model, and reports back to this
            // presenter as the callback.
            initProxy(context, this);
        }
    }

    /**
     * Builds a new map on every call from the form values plus fixed flags. The customer id comes
     * from PaymentManager rather than from the form, and "credit_card_store" is "1" with
     * "credit_card_registration" "false".
     */
    private Map<String, String> initUserInputData(PaymentCardData data) {

        Map<String, String> additionInfo = new HashMap<String, String>();

        //TODO:  HARDCODED
        additionInfo.put("firstname", data.getFirstName());
        additionInfo.put("lastname", data.getLastName());
        additionInfo.put("email", "customer@mail.example");
        additionInfo.put("credit_card_number", data.getCardNumber());
        additionInfo.put("credit_card_security_code", data.getCvv());
        additionInfo.put("credit_card_expiration_date_month", data.getExpirationMonth());
        additionInfo.put("credit_card_expiration_date_year", data.getExpirationYear());
        additionInfo.put("credit_card_customer_id", PaymentManager.getInstance().getProperCreditCardCustomerId());
        additionInfo.put("credit_card_store", "1");
        additionInfo.put("credit_card_registration", "false");
        additionInfo.put("bylaw", "true");
        additionInfo.put("personal_data", "true");

        return additionInfo;
    }


    private void initProxy(Context context, CardRegisteredCallback callback) {

        Log.d(TAG, "initProxy: ");
        WebViewProxy webView = new WebViewProxy(context, callback);

        webView.postData();

    }

    public void saveCreditCard(Activity activity, String customerId, String storeId, String cardRegistrationAsString) {

        Log.d(TAG, "saveCreditCard:  " + customerId + " " + storeId + "  " + cardRegistrationAsString + " ");
        PaymentCardData inputData = view.loadRequiredData();
        String email = view.loadRequiredEmail();
        // As in saveAndUseCard, a null form result ends the call quietly. The email loaded above
        // is passed on even if it is null.
        if (inputData != null) {
            view.showProgressIndicator(true);

            PaymentManager.getInstance().registerPaymentCard(activity, customerId, email,
                    storeId, cardRegistrationAsString,
                    inputData, this);
        }
    }

    public void scanCreditCard() {
        view.openCreditCardScanner();
    }

    /**
     * Date.getMonth counts from zero, so one is added to get a month from 1 to 12; for example a
     * March date gives 2 + 1 = 3.
     */
    public void setDate(Date date) {
        creditCard.expiryYear = date.getYear();
        creditCard.expiryMonth = date.getMonth() + 1;
    }

    /**
     * The card is kept even when no view is attached, so setDate and getCreditCard work without a
     * view, but the form fields are filled only while a view is present.
     */
    public void showCreditCardData(CreditCard creditCard) {

        this.creditCard = creditCard;
        if (hasView()) {
            initCardNumber(creditCard);
            initSecurityCode(creditCard);
            initExpireCardDate(creditCard);
            initHolderName(creditCard);
        }
    }


    private void initExpireCardDate(CreditCard creditCard) {
        // The expiry date is shown only when the scanner marks it as valid, so a bad or missing
        // date leaves the field as it was.
        if (creditCard.isExpiryValid()) {
            view.showScannedExpirationDate(creditCard.expiryMonth, creditCard.expiryYear);
        }
    }

    private void initHolderName(CreditCard creditCard) {

        if (creditCard.cardholderName != null) {
            initCardHolderName(creditCard.cardholderName);
        }
    }

    /**
     * Splits on each single whitespace character and uses at most the first two parts. "FIRST
     * LAST" fills both fields, and "FIRST MIDDLE LAST" gives the last name "MIDDLE". A double
     * space in "FIRST  LAST" gives ["FIRST", "", "LAST"], so the last name becomes empty. An empty
     * holder name gives one empty part, which shows an empty first name.
     */
    public void initCardHolderName(String holderName) {
        String[] name = holderName.split("\\s");

        if (name.length == 1) {
            initName(name[0]);

        } else if (name.length >= 2) {
            initName(name[0]);
            initLastName(name[1]);
        }
    }

    private void initName(String name) {
        view.showScannedName(name);

    }

    private void initLastName(String name) {
        view.showScannedLastName(name);
    }

    private void initCardNumber(CreditCard creditCard) {
        view.showScannedCardNumber(creditCard.getFormattedCardNumber());
    }

    private void initSecurityCode(CreditCard creditCard) {
        // The scan may not include a security code, so the field is filled only when one is
        // present.
        if (creditCard.cvv != null) {
            view.showScannedSecurityCode(creditCard.cvv);
        }
    }

    public void selectCreditCardDate() {
        view.showDatePicker();
    }

    public PaymentCardRegistrationFragment.CardRegistrationType getCardRegistrationType() {
        return cardRegistrationType;
    }

    public void setCardRegistrationType(PaymentCardRegistrationFragment.CardRegistrationType cardRegistrationType) {
        this.cardRegistrationType = cardRegistrationType;
    }

    public interface View {

        void showProgressIndicator(boolean show);

        void showSuccessInfo(PaymentCardInfo paymentCardInfo);

        void showFailureInfo(ErrorCode failureInfo);

        void showCreditCards();

        PaymentCardData loadRequiredData();

        String loadRequiredEmail();

        void showEmail(String email);

        void openCreditCardScanner();

        void showDatePicker();

        void showScannedName(String name);

        void showScannedCardNumber(String cardNumber);

        void showScannedSecurityCode(String securityCode);

        void showScannedExpirationDate(int expirationMonth, int expirationYear);

        void showScannedLastName(String name);

        boolean validateUserInputs();

        void showPaymentForm(PaymentCardRegistrationFragment.UseOfCardType useOfCardType, PaymentCardInfo paymentCardInfo);

        void showPaymentResultView();

        void showCreditCardList();

    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public PaymentCardRegistrationFragment.UseOfCardType getUseOfCardType() {
        return useOfCard;
    }

    public void setUseOfCardType(PaymentCardRegistrationFragment.UseOfCardType useOfCardType) {
        this.useOfCard = useOfCardType;
    }


}
