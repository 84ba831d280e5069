/*
 * Shows a form for registering a payment card, opened either on its own or during a payment, and
 * passes the user's actions to a CreditCardRegistrationPresenter, which calls back through the
 * View methods here. The arguments bundle built by newInstance supplies the prefilled holder name
 * and email, the button layout, and the merchant, currency and language sent on save. A shared
 * text watcher enables the save button once all six fields are non-empty, while full pattern
 * validation runs only when validateRequiredData is reached. Expiry comes from the calendar dialog
 * or a card.io scan and is kept as two ints, separate from the date field's text. Between onStart
 * and onStop the fragment listens on the default EventBus and finishes its activity when
 * registration or sync completes.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Date;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.presenter.CreditCardRegistrationPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.CardNumberTextWatcher;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.KeyboardHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ValidatorHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

/**
 * Serves as the calendar dialog's date listener, the click handler for the save button and date
 * field, and the view the presenter drives.
 */
public class PaymentCardRegistrationFragment extends BaseFragment implements CalendarFragmentDialog.OnCalendarDateListener,
        View.OnClickListener, CreditCardRegistrationPresenter.View {

    /**
     * Runtime class name, used as the log tag.
     */
    final String TAG = this.getClass().getName();
    /**
     * Request code passed to startActivityForResult when the card.io scanner is opened.
     */
    private int MY_SCAN_REQUEST_CODE = 100;

    EditText securityCodeEt, cardNumberEt, dateEt, cardHolderNameTv, cardHolderLastNameTv, emailEv;
    TextInputLayout mCardNumberTil, mSecurityCodeTil, mDateTil, mCardHolderNameTil, mCardHolderLastNameTil,
            mEmailTil;
    /**
     * Both boxes must be checked for isAllRequiredData to pass.
     */
    CheckBox recurringChargesPolicy, merchantPolicy;
    /**
     * Last chosen expiry date; recreated in onCreateView and passed to the calendar dialog as its
     * starting value.
     */
    Date date;
    Button saveCreditCardButton;
    /**
     * Created and attached in onCreate and detached in onDestroy, so it outlives view recreation.
     */
    CreditCardRegistrationPresenter presenter;
    RelativeLayout mainCreditCardFormContainer;
    LinearLayout creditCardFormContainer;
    View buttonsView;
    /**
     * One instance is shared by all six inputs, so an edit in any of them re-checks every field.
     */
    DotPayTextWatcher mDotPayTextWatcher;


    /**
     * Expiry as numbers, read by validation and getUserInputData instead of the date field's text;
     * both stay 0 until a date is picked or scanned.
     */
    private int expiryMonth = 0, expiryYear = 0;

    /**
     * Both registration types store the same seven values and differ only in the enum under
     * PAYMENT_EVENT_KEY; initView, initAppropriateButtonView and onClick read these keys back.
     */
    public static PaymentCardRegistrationFragment newInstance(CardRegistrationType type, String merchantId, String currency, String language, String name, String lastName, String email) {
        PaymentCardRegistrationFragment paymentCardFragment = new PaymentCardRegistrationFragment();

        switch (type) {
            case PRIOR_PAYMENT: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PAYMENT_EVENT_KEY", CardRegistrationType.PRIOR_PAYMENT);
                bundle.putString("merchant", merchantId);
                bundle.putString("currency", currency);
                bundle.putString("language", language);
                bundle.putString("firstName", name);
                bundle.putString("lastName", lastName);
                bundle.putString("email", email);

                paymentCardFragment.setArguments(bundle);
                break;
            }
            case IN_PAYMENT: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PAYMENT_EVENT_KEY", CardRegistrationType.IN_PAYMENT);
                bundle.putString("merchant", merchantId);
                bundle.putString("currency", currency);
                bundle.putString("language", language);
                bundle.putString("firstName", name);
                bundle.putString("lastName", lastName);
                bundle.putString("email", email);

                paymentCardFragment.setArguments(bundle);
            }
            break;
            default: {
                break;
            }
        }
        return paymentCardFragment;
    }

    /**
     * Presenter and watcher are built here, before onCreateView, because the view setup wires both
     * into the inputs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new CreditCardRegistrationPresenter();
        presenter.takeView(this);

        mDotPayTextWatcher = new DotPayTextWatcher();
    }

    /**
     * setView must run first, since every later step uses the fields it assigns; the watcher is
     * added after initView fills name and email, so that prefill does not re-evaluate the save
     * button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_credit_card_data, null);
        date = new Date();
        setView(rootView);
        initView();
        initAppropriateButtonView();
        setAgreemnts();
        addTextChangeListener();
        setUpStyle(getActivity());
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * The CardNumberTextWatcher is added before the shared watcher, so on each card-number edit it
     * runs first; the save button starts disabled until checkFieldsForEmptyValues sees every field
     * filled.
     */
    private void setView(ViewGroup rootView) {
        mCardNumberTil = (TextInputLayout) rootView.findViewById(R.id.cardNumberTil);
        mSecurityCodeTil = (TextInputLayout) rootView.findViewById(R.id.securityCodeTil);
        mDateTil = (TextInputLayout) rootView.findViewById(R.id.dateTil);
        mCardHolderNameTil = (TextInputLayout) rootView.findViewById(R.id.cardHolderNameTil);
        mCardHolderLastNameTil = (TextInputLayout) rootView.findViewById(R.id.cardHolderLastNameTil);
        mEmailTil = (TextInputLayout) rootView.findViewById(R.id.emailCardHolderTil);

        mainCreditCardFormContainer = (RelativeLayout) rootView.findViewById(R.id.main_credit_card_form_container);
        creditCardFormContainer = (LinearLayout) rootView.findViewById(R.id.credit_card_form_container);

        cardNumberEt = (EditText) rootView.findViewById(R.id.cardNumberEt);
        cardNumberEt.addTextChangedListener(new CardNumberTextWatcher(cardNumberEt));
        securityCodeEt = (EditText) rootView.findViewById(R.id.securityCodeEt);
        dateEt = (EditText) rootView.findViewById(R.id.dateEt);
        cardHolderNameTv = (EditText) rootView.findViewById(R.id.cardHolderNameTv);
        cardHolderLastNameTv = (EditText) rootView.findViewById(R.id.cardHolderLastNameTv);
        emailEv = (EditText) rootView.findViewById(R.id.emailEv);
        merchantPolicy = (CheckBox) rootView.findViewById(R.id.dataProcessingAgreementChBox);
        recurringChargesPolicy = (CheckBox) rootView.findViewById(R.id.termsOfpaymentChBox);
        saveCreditCardButton = (Button) rootView.findViewById(R.id.saveCardBtn);
        buttonsView = rootView.findViewById(R.id.dpsdk_credit_card_button_container);

        merchantPolicy.setOnCheckedChangeListener(onCheckedChangeListener);
        recurringChargesPolicy.setOnCheckedChangeListener(onCheckedChangeListener);

        saveCreditCardButton.setOnClickListener(this);
        dateEt.setOnClickListener(this);

        saveCreditCardButton.setEnabled(false);
    }

    /**
     * Expects the bundle from newInstance; with no arguments getString would be called on null and
     * throw. The CVV field takes digits, with the password variation masking them when the
     * preference asks for it.
     */
    private void initView() {
        Bundle bundle = getArguments();

        String firstName = bundle.getString("firstName");
        String lastName = bundle.getString("lastName");
        String email = bundle.getString("email");

        int inputType = 0;
        inputType |= InputType.TYPE_CLASS_NUMBER;
        if (AppSDK.getInstance().getPreferencesManager().getCvvConcealed()) {
            inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        securityCodeEt.setInputType(inputType);

        cardHolderNameTv.setText(firstName);
        cardHolderLastNameTv.setText(lastName);
        emailEv.setText(email);
    }

    /**
     * PRIOR_PAYMENT shows only the single save button and IN_PAYMENT shows only the button
     * container; the same type is then given to the presenter.
     */
    private void initAppropriateButtonView() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            CardRegistrationType pretype = (CardRegistrationType) bundle.getSerializable("PAYMENT_EVENT_KEY");

            switch (pretype) {
                case PRIOR_PAYMENT:
                    ViewHelper.setVisible(saveCreditCardButton, true);
                    ViewHelper.setVisible(buttonsView, false);
                    break;
                case IN_PAYMENT:
                    ViewHelper.setVisible(buttonsView, true);
                    ViewHelper.setVisible(saveCreditCardButton, false);
                    break;
            }
            presenter.setCardRegistrationType(pretype);

        }
    }

    /**
     * Every field gets the same watcher, so the save button tracks all six inputs together.
     */
    public void addTextChangeListener() {
        cardNumberEt.addTextChangedListener(mDotPayTextWatcher);
        securityCodeEt.addTextChangedListener(mDotPayTextWatcher);
        dateEt.addTextChangedListener(mDotPayTextWatcher);
        cardHolderNameTv.addTextChangedListener(mDotPayTextWatcher);
        cardHolderLastNameTv.addTextChangedListener(mDotPayTextWatcher);
        emailEv.addTextChangedListener(mDotPayTextWatcher);
    }

    /**
     * Applies the configured background, button and input colours and styles to the form.
     */
    private void setUpStyle(Context context) {
        this.mainCreditCardFormContainer.setBackgroundColor(ResourcesHelper.getColor(context,
                Configuration.getPaymentCardFormBackgroundColor()));

        this.saveCreditCardButton.setTextColor(ResourcesHelper.getColor(getActivity(),
                Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(saveCreditCardButton, Configuration.getButtonBackgroundColorResource());

        saveCreditCardButton.setTextColor(ResourcesHelper.getColor(getActivity(),
                Configuration.getButtonTitleTextColor()));

        ResourcesHelper.setButtonStyle(saveCreditCardButton, Configuration.getButtonBackgroundColorResource());

        ResourcesHelper.setEditTextStyle(this.cardNumberEt, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(this.securityCodeEt, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(this.dateEt, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(this.cardHolderNameTv, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(this.cardHolderLastNameTv, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(this.emailEv, context, Configuration.getEditTextStyle());

    }


    /**
     * The merchant text is parsed as HTML and given LinkMovementMethod so links inside it can be
     * tapped; the recurring-charges text is set as plain text.
     */
    private void setAgreemnts() {

        String recurringPolicyText = StringHelper.generateRecurringChargesPolicyText(getActivity());

        recurringChargesPolicy.setText(recurringPolicyText);
        merchantPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        String text = StringHelper.generateMerchantPolicyText(getActivity());
        merchantPolicy.setText(Html.fromHtml(text));
    }

    /**
     * Called by EventBus on the main thread; of all ResultEvent subtypes, only SyncEvent and
     * PaymentCardRegisteredEvent act, and both close the host activity.
     */
    public void onEventMainThread(ResultEvent resultEvent) {

        if (resultEvent instanceof SyncEvent) {
            getActivity().finish();
        }

        if (resultEvent instanceof PaymentCardRegisteredEvent) {
            Log.d(TAG, "onEventMainThread:  PaymentCardRegisteredEvent");
            getActivity().finish();
        }
    }

    /**
     * Registering here and unregistering in onStop limits event delivery to the time the fragment
     * is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The camera check result is not used here.
     */
    @Override
    public void onResume() {
        super.onResume();


        CardIOActivity.canReadCardWithCamera();

    }

    /**
     * Detaches the view so the presenter stops calling back into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dropView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_card_form, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The scan item goes through the presenter, which can answer by calling openCreditCardScanner.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionGoToScanner) {

            presenter.scanCreditCard();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the full validation only for its side effects on the fields; the returned data is
     * dropped.
     */
    public void onPayAndSaveWithCard() {
        validateRequiredData();
    }

    /**
     * Clearing the error first removes a stale validation message; setting the text then fires the
     * watchers, updating the save button.
     */
    @Override
    public void showScannedCardNumber(String cardNumber) {
        cardNumberEt.setError(null);
        cardNumberEt.setText(cardNumber);
    }

    @Override
    public void showScannedSecurityCode(String securityCode) {
        securityCodeEt.setError(null);
        securityCodeEt.setText(securityCode);
    }

    /**
     * Stores the scanned month and year so validation and getUserInputData see them, then shows
     * them unpadded as month/year.
     */
    @Override
    public void showScannedExpirationDate(int expiryMonth, int expiryYear) {

        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;

        dateEt.setError(null);
        dateEt.setText(expiryMonth + "/" + expiryYear);
    }

    @Override
    public void showScannedName(String cardHolderName) {
        cardHolderNameTv.setError(null);
        cardHolderNameTv.setText(cardHolderName);
    }

    @Override
    public void showScannedLastName(String cardHolderLastName) {
        cardHolderLastNameTv.setError(null);
        cardHolderLastNameTv.setText(cardHolderLastName);
    }

    @Override
    public void showEmail(String email) {
        emailEv.setError(null);
        emailEv.setText(email);
    }

    /**
     * Passing this fragment makes onDateSubmit receive the chosen date, and the last date seeds
     * the dialog.
     */
    @Override
    public void showDatePicker() {

        DialogFactory.createCalendarDialog(PaymentCardRegistrationFragment.this, getFragmentManager(), date);
    }

    /**
     * The use type is not consulted; both types lead to the same form.
     */
    @Override
    public void showPaymentForm(UseOfCardType type, PaymentCardInfo paymentCardInfo) {
        initPaymentForm(paymentCardInfo);
    }

    /**
     * Sets the card as the payment method on the given info object, hands it to the
     * PaymentManager, then closes this screen.
     */
    public void initPaymentForm(PaymentCardInfo paymentCardInfo) {
        paymentCardInfo.setPaymentMethodType(PaymentMethod.PaymentMethodType.CARD);
        PaymentManager.getInstance().initialPaymentForm(getActivity(), paymentCardInfo);
        getActivity().finish();
    }

    @Override
    public void showCreditCards() {

    }

    /**
     * Shows a snack bar message naming the saved card.
     */
    @Override
    public void showSuccessInfo(PaymentCardInfo paymentCardInfo) {
        DialogFactory.createSimpleSnackBarInfo(creditCardFormContainer, "Karta " + paymentCardInfo.getName() + " została zapisana");
    }

    /**
     * Posts a PaymentResultEvent on the default bus for any subscriber.
     */
    @Override
    public void showPaymentResultView() {
        EventBus.getDefault().post(new PaymentResultEvent());
    }

    /**
     * Logs the error detail and shows the same text in a snack bar.
     */
    @Override
    public void showFailureInfo(ErrorCode errorCode) {
        Log.d(TAG, "showFailureInfo:  " + errorCode.getDetail());
        DialogFactory.createSimpleSnackBarInfo(creditCardFormContainer, errorCode.getDetail());
    }

    @Override
    public void showProgressIndicator(boolean show) {

    }

    @Override
    public boolean validateUserInputs() {
        return false;
    }

    /**
     * Runs every check and returns null when any fails, so the caller must handle a null result.
     */
    @Override
    public PaymentCardData loadRequiredData() {
        return this.validateRequiredData();
    }

    /**
     * Returns the raw email text with no pattern check.
     */
    @Override
    public String loadRequiredEmail() {
        return emailEv.getText().toString();
    }

    @Override
    public void showCreditCardList() {
        getActivity().finish();
    }

    /**
     * Save sends the merchant, currency and language from the arguments to the presenter, and only
     * then sets the use type. Tapping the date field hides the keyboard before the calendar opens.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.saveCardBtn) {
            Bundle bundle = getArguments();
            String merchant = bundle.getString("merchant");
            String currency = bundle.getString("currency");
            String language = bundle.getString("language");

            presenter.saveCreditCard(getActivity(), merchant, currency, language);
            presenter.setUseOfCardType(UseOfCardType.SAVE_AND_USE_CREDIT_CARD);
        } else if (viewId == R.id.dateEt) {

            KeyboardHelper.hideKeyboard(getActivity());
            presenter.selectCreditCardDate();
        }
    }


    /**
     * Asks card.io to require expiry, CVV and holder name, skip the postal code, suppress manual
     * entry and keep the app theme.
     */
    @Override
    public void openCreditCardScanner() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly", false);
        scanIntent.putExtra("io.card.payment.requireCardholderName", true);
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);

        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    /**
     * Any result carrying a scan extra is passed to the presenter, whatever the request or result
     * code; results without that extra are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && (data.hasExtra("io.card.payment.scanResult"))) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            presenter.showCreditCardData(scanResult);
        }
    }

    /**
     * Returns the entered data only when every check passes, otherwise null.
     */
    public PaymentCardData validateRequiredData() {
        return isAllRequiredData() ? getUserInputData() : null;
    }

    /**
     * Expiry comes from the int fields, so month 3 becomes "3", not "03".
     */
    private PaymentCardData getUserInputData() {
        return new PaymentCardData(cardNumberEt.getText().toString(),
                securityCodeEt.getText().toString(),
                cardHolderNameTv.getText().toString(),
                cardHolderLastNameTv.getText().toString(),
                Integer.toString(expiryMonth),
                Integer.toString(expiryYear));

    }

    /**
     * Each validator receives and returns allOK instead of returning early, so every check runs
     * and all invalid fields get their error state at once; with a bad card number and an
     * unchecked box, both are marked and false is returned.
     */
    public boolean isAllRequiredData() {

        boolean allOK = true;
        allOK = validateCardNumber(allOK);
        allOK = validateSecurityCode(allOK);
        allOK = validateName(allOK);
        allOK = validateLastName(allOK);
        allOK = validateEmail(allOK);
        allOK = validateExpirationDate(allOK);
        allOK = validateAgreement(allOK, getActivity(), recurringChargesPolicy);
        allOK = validateAgreement(allOK, getActivity(), merchantPolicy);

        return allOK;
    }

    /**
     * Checks the stored ints, not the field text, so 0 and 0 before any date is chosen are passed
     * to isDateValid as they are.
     */
    private boolean validateExpirationDate(boolean allOK) {
        if (!ValidatorHelper.isDateValid(expiryMonth, expiryYear)) {
            allOK = false;
            ValidatorHelper.setErrorState(getActivity(), dateEt, getActivity().getString(R.string.dpsdk_validation_general));
        }
        return allOK;
    }


    /**
     * Accepts 12 to 26 digits or spaces, so "4111 1111 1111 1111", 19 characters, passes.
     */
    private boolean validateCardNumber(boolean allOK) {
        if (!ValidatorHelper.isInputValidate(getActivity(), cardNumberEt, "^[\\d ]{12,26}$")) {
            allOK = false;
        }
        return allOK;
    }

    /**
     * Exactly 3 or 4 digits, with nothing else.
     */
    private boolean validateSecurityCode(boolean allOK) {
        if (!ValidatorHelper.isInputValidate(getActivity(), securityCodeEt, "^\\d{3,4}$")) {
            allOK = false;
        }
        return allOK;
    }

    /**
     * Allows 0 to 50 word characters, spaces and hyphens; Java's \w matches only ASCII by default,
     * so a letter with a diacritic fails, while an empty name passes this pattern.
     */
    private boolean validateName(boolean allOK) {
        if (!ValidatorHelper.isInputValidate(getActivity(), cardHolderNameTv, "^[\\w\\d _\\-]{0,50}$")) {
            allOK = false;
        }
        return allOK;
    }

    /**
     * Same pattern and rules as the first name.
     */
    private boolean validateLastName(boolean allOK) {
        if (!ValidatorHelper.isInputValidate(getActivity(), cardHolderLastNameTv, "^[\\w\\d _\\-]{0,50}$")) {
            allOK = false;
        }
        return allOK;
    }

    private boolean validateEmail(boolean allOK) {
        if (!ValidatorHelper.isInputValidate(getActivity(), emailEv,
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            allOK = false;
        }
        return allOK;
    }

    /**
     * Marks an unchecked box with an error, which onCheckedChangeListener clears once it is
     * checked.
     */
    private boolean validateAgreement(boolean allOK, Context context, CheckBox chkBox) {
        if (!chkBox.isChecked()) {
            allOK = false;
            chkBox.setError(context.getString(R.string.dpsdk_error_text));
        }
        return allOK;
    }

    /**
     * Android needs a public no-argument constructor to recreate fragments; values come only
     * through the arguments bundle.
     */
    public PaymentCardRegistrationFragment() {
    }

    /**
     * The month is treated as zero-based: a returned 0 is stored and shown as 1. In the text,
     * date.getMonth() + 1 is added as ints before the string join, so 0 gives "1/" and not "01/".
     */
    @Override
    public void onDateSubmit(Date date) {

        expiryYear = date.getYear();
        expiryMonth = date.getMonth() + 1;
        this.date = date;
        dateEt.setError(null);
        dateEt.setText(date.getMonth() + 1 + "/" + date.getYear());
    }


    /**
     * Errors are cleared only when a box becomes checked; unchecking sets no error until the next
     * validation.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int compoundButtonId = compoundButton.getId();
            if (compoundButtonId == R.id.dataProcessingAgreementChBox && isChecked) {
                merchantPolicy.setError(null);
            }
            if (compoundButtonId == R.id.termsOfpaymentChBox && isChecked) {
                recurringChargesPolicy.setError(null);
            }

        }
    };

    /**
     * Checks only for non-empty text, not formats, so "1" in every field enables the button and
     * isAllRequiredData catches the rest.
     */
    private void checkFieldsForEmptyValues() {

        String cardNumber = cardNumberEt.getText().toString();
        String cvc = securityCodeEt.getText().toString();
        String date = dateEt.getText().toString();
        String name = cardHolderNameTv.getText().toString();
        String lastName = cardHolderLastNameTv.getText().toString();
        String email = emailEv.getText().toString();


        if (cardNumber.length() > 0 && cvc.length() > 0
                && date.length() > 0 && name.length() > 0
                && lastName.length() > 0 && email.length() > 0) {

            saveCreditCardButton.setEnabled(true);
        } else {

            saveCreditCardButton.setEnabled(false);
        }
    }

    /**
     * Chooses which buttons initAppropriateButtonView shows and is passed to the presenter.
     */
    public enum CardRegistrationType {
        PRIOR_PAYMENT,
        IN_PAYMENT
    }

    /**
     * Passed to the presenter; onClick sets SAVE_AND_USE_CREDIT_CARD after a save.
     */
    public enum UseOfCardType {
        USE_CREDIT_CARD,
        SAVE_AND_USE_CREDIT_CARD
    }

    /**
     * Of its three callbacks only afterTextChanged acts; it re-evaluates the save button after
     * each edit.
     */
    public class DotPayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            checkFieldsForEmptyValues();
        }
    }


}
