/*
 * Builds the card-payment form as a composite view: it inflates its layout, binds the child
 * widgets and then waits for the host to supply labels, regexes, required flags and spinner
 * choices through its setters. Each control starts out in new-card entry mode. setCardStoredData
 * switches it to pay-again mode, where the pay-again checkbox listener hides or shows the number,
 * expiry, brand, CVV and store-option rows according to the stored security code and the one-click
 * CVV preference from the AppSDK singleton. Spinner selections are copied into string fields by
 * the listeners this class hands out. isAllRequiredData and checkFieldsForEmptyValues then read
 * those fields, the EditText contents and the current row visibility. The host must register the
 * EmptyFieldsEvent before the pay-again box changes state, and must fetch each spinner through its
 * getter before validation can cover it.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.NothingSelectedSpinnerAdapter;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Choice;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.CardNumberTextWatcher;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

/**
 * Holds the form's widgets, the validation settings pushed in by the host and the values chosen in
 * the spinners; every method below reads or changes this shared state on the UI thread that owns
 * the view.
 */
public class CreditCardView extends RelativeLayout {

    /**
     * These three stay null until the matching getter looks them up, and isAllRequiredData
     * validates a spinner only once its field is non-null.
     */
    Spinner credit_card_expiration_date_monthSpinner;
    Spinner credit_card_expiration_date_yearSpinner;
    Spinner credit_card_brandSpinner;

    EditText credit_card_numberEv;
    EditText credit_card_security_codeEv;

    TextInputLayout mCreditCardNum, mCvvTil;

    TextView credit_card_expiration_date_monthTv, credit_card_expiration_date_yearTv, credit_card_brandTv, credit_card_view_card_store_info_tv, credit_card_view_card_store_cvv_info_tv, credit_card_view_info_payment_text_tv;
    TextView credit_card_view_store_cvv_header;
    TextView credit_card_view_store_card_data_header;

    TextView credit_card_view_img_card_num;

    LinearLayout credit_card_number_linear;
    LinearLayout credit_card_expiration_date_month_linear;
    LinearLayout credit_card_expiration_date_year_linear;
    LinearLayout credit_card_security_code_linear;
    LinearLayout credit_card_brand_linear;

    LinearLayout credit_card_store_check_box_linear;

    LinearLayout credit_card_store_cvv_checkbox_linear;
    LinearLayout credit_card_view_card_check_box_linear;

    LinearLayout credit_card_view_card_brand_img_card_num_linear;

    RelativeLayout credit_card_store_check_box_relative;
    RelativeLayout credit_card_store_security_code_relative;

    ImageView credit_card_view_card_logo;

    CheckBox credit_card_store_check_box;


    CheckBox credit_card_view_check_box_pay_again;
    CheckBox credit_card_store_cvv_code_check_box;

    /**
     * Called without a null check whenever the pay-again box changes state, so it has to be
     * registered before setCardStoredData or any user tap on that box.
     */
    EmptyFieldsEvent mCheckForEmptyFieldsEvent;

    /**
     * All required flags start false and are set by the host; isInputValidate and
     * isSpinnerInputValidate treat a field whose flag is false as valid whatever it holds.
     */
    boolean isCreditCardStore, isCCVRequired, isCreditCardNumRequired;
    boolean isBrandRequired, isMonthRequired, isYearRequired;
    /**
     * When true, checking pay-again hides the CVV EditText itself, not just its row; unchecking
     * pay-again always makes the EditText visible again.
     */
    boolean hideCvvNnChackboxChange = false;
    /**
     * Number and CVV patterns start as an empty string, which String.matches accepts only for
     * empty input, so a required non-empty field fails until a real pattern is set; the spinner
     * patterns start null, which isSpinnerInputValidate treats as no pattern.
     */
    String credit_card_numberRegex = "", credit_card_security_codeRegex = "",
            credit_card_brand_Regex,
            credit_card_month_codeRegex,
            credit_card_year_codeRegex;
    /**
     * The expiry and brand strings are written by the selection listeners below and read by
     * isAllRequiredData; getCredit_card_number reads the EditText, not credit_card_number.
     */
    String credit_card_number = "", credit_card_security_code = "";
    String credit_card_expiration_date_month = "", credit_card_expiration_date_year = "";
    String credit_card_brand = "";

    /**
     * Set by setCardStoredData; whether it is null or empty decides which CVV controls the
     * pay-again listener shows.
     */
    private String creditStoreSecurityCode;

    UserDataFragment.DotPayTextWatcher mDotPayTextWatcher;

    /**
     * Keeps the CVV-store checkbox tied to the card-store checkbox: unchecking the card box
     * disables and clears the CVV box and greys its label, and checking it enables and checks the
     * CVV box and darkens the label.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeStoreCardCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                credit_card_store_cvv_code_check_box.setEnabled(false);
                credit_card_store_cvv_code_check_box.setChecked(false);
                credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_gray));
            } else {
                credit_card_store_cvv_code_check_box.setEnabled(true);
                credit_card_store_cvv_code_check_box.setChecked(true);
                credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_black));
            }
        }
    };

    /**
     * Does not call prepareView, so no layout is inflated and no child view field is bound by this
     * constructor.
     */
    public CreditCardView(Context context) {
        super(context);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareView(context, attrs);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prepareView(context, attrs);
    }

    public boolean isHideCvvNnChackboxChange() {
        return hideCvvNnChackboxChange;
    }

    public void setHideCvvNnChackboxChange(boolean hideCvvNnChackboxChange) {
        this.hideCvvNnChackboxChange = hideCvvNnChackboxChange;
    }

    /**
     * The layout must be inflated into this view before setUpView, because setUpView finds every
     * child by id; the label click handlers are attached last because they need the bound label
     * TextViews.
     */
    private void prepareView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_credit_card_view, this, true);
        setUpView();
        setOnCreditCardStoreCheckBox(credit_card_view_card_store_info_tv);
        setOnCreditCardCvvStoreBox(credit_card_view_card_store_cvv_info_tv);
    }

    private void setUpView() {
        mCreditCardNum = (TextInputLayout) findViewById(R.id.creditCardTil);
        mCvvTil = (TextInputLayout) findViewById(R.id.ccvTil);
        credit_card_expiration_date_monthTv = (TextView) findViewById(R.id.credit_card_expiration_date_monthTv);
        credit_card_expiration_date_yearTv = (TextView) findViewById(R.id.credit_card_expiration_date_yearTv);
        credit_card_brandTv = (TextView) findViewById(R.id.credit_card_brandTv);

        credit_card_view_card_store_info_tv = (TextView) findViewById(R.id.credit_card_view_card_store_info_tv);
        credit_card_view_card_store_cvv_info_tv = (TextView) findViewById(R.id.credit_card_view_card_store_cvv_info_tv);

        credit_card_store_check_box = (CheckBox) findViewById(R.id.credit_card_store_check_box);
        credit_card_store_check_box.setOnCheckedChangeListener(onCheckedChangeStoreCardCheckBoxListener);

        credit_card_store_cvv_code_check_box = (CheckBox) findViewById(R.id.credit_card_store_cvv_code_check_box);

        credit_card_numberEv = (EditText) findViewById(R.id.credit_card_numberEv);
        // CardNumberTextWatcher is attached here, before any watcher added later by
        // setUpTextListener.
        credit_card_numberEv.addTextChangedListener(new CardNumberTextWatcher(credit_card_numberEv));
        credit_card_security_codeEv = (EditText) findViewById(R.id.credit_card_security_codeEv);
        // The CVV field accepts digits only; when the preferences manager asks for a concealed
        // CVV, the password variation is added so the typed digits are masked.
        int inputType = InputType.TYPE_CLASS_NUMBER;
        if (AppSDK.getInstance().getPreferencesManager().getCvvConcealed()) {
            inputType = inputType | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        credit_card_security_codeEv.setInputType(inputType);
        credit_card_number_linear = (LinearLayout) findViewById(R.id.credit_card_number_edit_linear);
        credit_card_expiration_date_month_linear = (LinearLayout) findViewById(R.id.credit_card_expiration_date_month_linear);
        credit_card_expiration_date_year_linear = (LinearLayout) findViewById(R.id.credit_card_expiration_date_year_linear);
        credit_card_security_code_linear = (LinearLayout) findViewById(R.id.credit_card_cvv_edit_linear);
        credit_card_brand_linear = (LinearLayout) findViewById(R.id.credit_card_brand_linear);
        credit_card_store_check_box_linear = (LinearLayout) findViewById(R.id.credit_card_store_number_checkbox_linear);
        credit_card_view_card_check_box_linear = (LinearLayout) findViewById(R.id.credit_card_view_card_check_box_linear);
        credit_card_store_cvv_checkbox_linear = (LinearLayout) findViewById(R.id.credit_card_store_cvv_checkbox_linear);
        credit_card_store_check_box_relative = (RelativeLayout) findViewById(R.id.credit_card_store_check_box_relative);
        credit_card_store_security_code_relative = (RelativeLayout) findViewById(R.id.credit_card_store_security_code_relative);
        credit_card_view_check_box_pay_again = (CheckBox) findViewById(R.id.credit_card_view_pay_again_check_box);
        credit_card_view_check_box_pay_again.setOnCheckedChangeListener(onCheckedChangeListener);
        credit_card_view_img_card_num = (TextView) findViewById(R.id.credit_card_view_img_card_num);
        credit_card_view_card_brand_img_card_num_linear = (LinearLayout) findViewById(R.id.credit_card_view_card_brand_img_card_num_linear);
        credit_card_view_card_logo = (ImageView) findViewById(R.id.credit_card_view_card_logo);
        credit_card_view_info_payment_text_tv = (TextView) findViewById(R.id.credit_card_view_info_payment_text_tv);
        credit_card_view_store_card_data_header = (TextView) findViewById(R.id.credit_card_view_store_card_data_header);
        credit_card_view_store_cvv_header = (TextView) findViewById(R.id.credit_card_view_store_cvv_header);

        // setUpView runs from the constructor, before any setter can run, so isBrandRequired still
        // holds its default false here and the brand row starts hidden.
        if (isBrandRequired) {
            credit_card_brand_linear.setVisibility(VISIBLE);
        } else {
            credit_card_brand_linear.setVisibility(GONE);
        }

    }


    public void setUpEmptyFieldsEvent(EmptyFieldsEvent event) {
        this.mCheckForEmptyFieldsEvent = event;
    }

    /**
     * addTextChangedListener adds rather than replaces, so each call registers the watcher once
     * more on both the number and CVV fields.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher textWatcher) {
        mDotPayTextWatcher = textWatcher;
        credit_card_numberEv.addTextChangedListener(mDotPayTextWatcher);
        credit_card_security_codeEv.addTextChangedListener(mDotPayTextWatcher);
    }

    /**
     * Switches the form between stored-card mode (checked) and new-card entry (unchecked), then
     * asks the host to recheck empty fields so its state follows the new set of visible rows.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (hideCvvNnChackboxChange) {
                    credit_card_security_codeEv.setVisibility(GONE);
                }
                L.i("CreditCardView.isChecked() ");
                // A stored code with one-click CVV storage enabled needs no CVV entry, so the CVV
                // row and both store boxes are hidden. With storage disabled, the CVV row follows
                // isCCVRequired. With no stored code, the CVV row is shown and only the card-store
                // box is hidden.
                if (creditStoreSecurityCode!=null && !creditStoreSecurityCode.isEmpty()) {
                    if (AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled()) {
                        hideCvvEditText();
                        hideCardNumberCheckBox();
                        hideCvvCheckBox();
                    } else {
                        if(isCCVRequired){
                            showCvvEditText();
                        }else{
                            hideCvvEditText();
                        }
                        hideCvvCheckBox();
                    }
                } else {
                    showCvvEditText();
                    hideCardNumberCheckBox();
                }
                // In both stored-card branches the number, expiry and brand rows are hidden and
                // the masked-number row is shown in their place.
                hideCardEditMonthYearBrand();
                showMaskNumber();
                mCheckForEmptyFieldsEvent.checkForEmptyFields();
            } else {
                L.i("CreditCardView.is not Checked() ");
                // Unchecking restores every entry row, including the brand row whatever
                // isBrandRequired holds, and the CVV EditText that the hide flag may have removed.
                showCardEditMonthYearBrand();
                hideBrandImage();
                credit_card_security_codeEv.setVisibility(VISIBLE);

                // In new-card mode the CVV-store box is offered only when the one-click CVV store
                // preference is enabled.
                if (AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled()) {
                    showCvvCheckBox();
                } else {
                    hideCvvCheckBox();
                }
                mCheckForEmptyFieldsEvent.checkForEmptyFields();
            }
        }
    };

    /**
     * Decides by what is visible: if the number row is visible, both number and CVV must be
     * non-empty; otherwise, if the CVV EditText is visible, only CVV must be non-empty; otherwise
     * nothing is required. Empty strings only are checked here, not the patterns.
     */
    public boolean checkFieldsForEmptyValues() {
        String number = credit_card_numberEv.getText().toString();
        String cvv = credit_card_security_codeEv.getText().toString();

        if (credit_card_number_linear.getVisibility() == VISIBLE) {
            return checkCardNumAndCvv(number,cvv);
        } else if (credit_card_security_codeEv.getVisibility() == VISIBLE) {
            return checkCardCvv(getCredit_card_security_codeEv());
        } else return true;

    }

    private boolean checkCardCvv(String cardCvv) {
        return !cardCvv.isEmpty();
    }

    private boolean checkCardNumAndCvv( String number,String cvv) {
        return !number.isEmpty() && !cvv.isEmpty();
    }


    public interface EmptyFieldsEvent {
        void checkForEmptyFields();
    }

    public enum OneClickState {
        NewPayment(0x0001),
        TheSameCardNoCVV(0x0002),
        TheSameCardHasCVV(0x0003);
        private int value;

        OneClickState(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "OneClickState{" +
                    "value=" + value +
                    '}';
        }
    }

    /**
     * The payment must be a PaymentCardInfo, or the cast fails. The security code is stored before
     * the pay-again box is checked because setChecked runs the pay-again listener, which reads
     * that code. The listener runs only if the box was unchecked, since CompoundButton notifies
     * only on a change.
     */
    public void setCardStoredData(String creditStoreSecurityCode, PaymentMethod payment) {
        final PaymentCardInfo paymentCardInfo = (PaymentCardInfo) payment;
        this.creditStoreSecurityCode=creditStoreSecurityCode;
        initPaymentCardLogo(payment.getUrl(), credit_card_view_card_logo);
        credit_card_view_info_payment_text_tv.setText(paymentCardInfo.getMaskedNumber());
        credit_card_view_check_box_pay_again.setChecked(true);
        // These rows are hidden here as well as in the listener, so they end up hidden even when
        // the box was already checked and the listener did not run.
        credit_card_number_linear.setVisibility(GONE);
        credit_card_expiration_date_month_linear.setVisibility(GONE);
        credit_card_expiration_date_year_linear.setVisibility(GONE);
        credit_card_brand_linear.setVisibility(GONE);

        credit_card_view_card_brand_img_card_num_linear.setVisibility(VISIBLE);
    }

    /**
     * A non-empty URL is handed to Picasso, which fills the view when the image arrives; a null or
     * empty URL gets the default card icon straight away.
     */
    private void initPaymentCardLogo(String url, ImageView view) {
        if (!StringHelper.isNullOrEmpty(url)) {
            Picasso.with(getContext()).load(url).into(view);
        } else {
            ImageHelper.setDefaultPaymentCardIcon(getContext(), view);
        }
    }

    public void hidePayAgainLayout() {
        credit_card_view_card_check_box_linear.setVisibility(GONE);
    }


    /**
     * Lets a tap on the label toggle the card-store box. setChecked also fires the store-box
     * listener, which already enables and checks or clears the CVV box; this handler also switches
     * whether the CVV label can be clicked.
     */
    private void setOnCreditCardStoreCheckBox(TextView tv) {

        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (credit_card_store_check_box.isChecked()) {
                    credit_card_store_check_box.setChecked(false);
                    credit_card_store_cvv_code_check_box.setEnabled(false);
                    credit_card_store_cvv_code_check_box.setChecked(false);

                    credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_gray));

                    credit_card_view_card_store_cvv_info_tv.setClickable(false);
                } else {

                    credit_card_store_check_box.setChecked(true);
                    credit_card_store_cvv_code_check_box.setEnabled(true);

                    credit_card_store_cvv_code_check_box.setChecked(true);
                    credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_black));
                    credit_card_view_card_store_cvv_info_tv.setClickable(true);
                }
            }
        });
    }

    /**
     * Lets a tap on the CVV label toggle the CVV-store box, so the text works as part of the
     * checkbox.
     */
    private void setOnCreditCardCvvStoreBox(TextView tv) {
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (credit_card_store_cvv_code_check_box.isChecked()) {

                    credit_card_store_cvv_code_check_box.setChecked(false);
                } else {
                    credit_card_store_cvv_code_check_box.setChecked(true);
                }
            }
        });
    }

    /**
     * Also restores the card-store checkbox row, which the stored-card branches of the pay-again
     * listener may have hidden.
     */
    private void showCardEditMonthYearBrand() {
        credit_card_store_check_box_linear.setVisibility(VISIBLE);
        credit_card_number_linear.setVisibility(VISIBLE);
        credit_card_expiration_date_month_linear.setVisibility(VISIBLE);
        credit_card_expiration_date_year_linear.setVisibility(VISIBLE);
        credit_card_brand_linear.setVisibility(VISIBLE);
        credit_card_security_code_linear.setVisibility(VISIBLE);
    }

    private void hideBrandImage() {
        credit_card_view_card_brand_img_card_num_linear.setVisibility(GONE);
    }

    private void hideCardEditMonthYearBrand() {
        credit_card_number_linear.setVisibility(GONE);
        credit_card_expiration_date_month_linear.setVisibility(GONE);
        credit_card_expiration_date_year_linear.setVisibility(GONE);
        credit_card_brand_linear.setVisibility(GONE);
    }

    public void showMaskNumber() {
        credit_card_view_card_brand_img_card_num_linear.setVisibility(VISIBLE);
    }

    private void hideCvvCheckBox() {
        L.i("CreditCardView.hideCvvCheckBox() ");
        credit_card_store_cvv_checkbox_linear.setVisibility(GONE);
        credit_card_view_store_cvv_header.setVisibility(GONE);
    }

    private void hideCvvEditText() {
        credit_card_security_code_linear.setVisibility(GONE);
    }

    private void showCvvEditText() {
        credit_card_security_code_linear.setVisibility(VISIBLE);
    }

    private void hideCardNumberCheckBox() {
        credit_card_store_check_box_linear.setVisibility(GONE);
        credit_card_view_store_card_data_header.setVisibility(GONE);
    }

    private void showCvvCheckBox() {
        L.i("CreditCardView.showCvvCheckBox() ");
        credit_card_store_cvv_checkbox_linear.setVisibility(VISIBLE);
        credit_card_view_store_cvv_header.setVisibility(VISIBLE);
    }

    /**
     * In new-card mode every field is validated against its pattern and required flag. In
     * pay-again mode only the CVV is checked, and it is skipped entirely when one-click CVV
     * storage is enabled and stored CVV data is available. The result starts false, so each
     * pay-again path that does not set it to true reports missing data.
     */
    public boolean isAllRequiredData() {
        boolean isAllData = false;
        L.i("CreditCardView.isAllRequiredData() ");
        if (!credit_card_view_check_box_pay_again.isChecked()) {
            L.i("CreditCardView.isAllRequiredData() sprawdza wszystkie pola ");
            isAllData = isInputValidate(credit_card_numberEv, credit_card_numberRegex, isCreditCardNumRequired);
            if (null != credit_card_expiration_date_monthSpinner) {
                // The validator call comes before && isAllData so it runs even after an earlier
                // failure, which puts an error marker on every invalid field at once instead of
                // only on the first.
                isAllData = isSpinnerInputValidate(credit_card_expiration_date_monthSpinner, credit_card_expiration_date_month, credit_card_month_codeRegex, isMonthRequired) && isAllData;
            }
            if (null != credit_card_expiration_date_yearSpinner) {
                isAllData = isSpinnerInputValidate(credit_card_expiration_date_yearSpinner, credit_card_expiration_date_year, credit_card_year_codeRegex, isYearRequired) && isAllData;
            }
            L.i("CreditCardView.isAllRequiredData(): sprawdzamy sucurity code");
            // The CVV check is run on its own, whatever the number result, for the same reason:
            // its error mark and keyboard prompt must appear even when the number already failed.
            if (!isInputValidate(credit_card_security_codeEv, credit_card_security_codeRegex, isCCVRequired)) {
                L.i("CreditCardView.isAllRequiredData() inside ");
                isAllData = false;
            }
            if (null != credit_card_brandSpinner) {
                isAllData = isSpinnerInputValidate(credit_card_brandSpinner, credit_card_brand, credit_card_brand_Regex, isBrandRequired) && isAllData;
            }
        } else {
            L.i("CreditCardView.isAllRequiredData() nie sprawdza wszystkich pól  ");
            L.i("CreditCardView.isAllRequiredData():  is checked again 1");
            boolean isOneClickEnable = AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled();
            L.i("CreditCardView.isAllRequiredData():  is checked again 2");
            if (!isOneClickEnable) {
                L.i("CreditCardView.isAllRequiredData():  is checked again 3");
                if (!isInputValidate(credit_card_security_codeEv, credit_card_security_codeRegex, isCCVRequired)) {
                    L.i("CreditCardView.isAllRequiredData():  is checked again 4");
                } else {
                    isAllData = true;

                }
            } else {

                // With one-click CVV storage enabled and CVV data already held by the preferences
                // manager, the stored CVV is relied on and the EditText is not read.
                if (AppSDK.getInstance().getPreferencesManager().isOneClickCVVDataAvailable()) {
                    isAllData = true;

                } else {
                    if (!isInputValidate(credit_card_security_codeEv, credit_card_security_codeRegex, isCCVRequired)) {
                        L.i("CreditCardView.isAllRequiredData():  is checked again 4");
                    } else {
                        isAllData = true;

                    }
                }
            }

        }
        Log.d("CreditCardView", "isAllRequiredData: " + isAllData);
        return isAllData;
    }

    /**
     * Clears any earlier error first, so a field that is now valid loses its marker. A field that
     * is not required always passes. A required field fails when empty or when the whole text does
     * not match the pattern; on failure it gets an error, takes focus and asks for the soft
     * keyboard.
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired) {
        L.i("CreditCardView.isInputValidate()");
        editText.setError(null);
        boolean state;
        String userInput = editText.getText().toString();
        L.i("CreditCardView.isInputValidate() called with regex = [" + regex + "], isRequired = [" + isRequired + "]");
        if (isRequired) {
            if ((userInput == null || userInput.equalsIgnoreCase(""))) {
                L.i("CreditCardView.isInputValidate() called with : puse pole -> beddzie komunikat ");
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
                state = false;
            } else if (!userInput.matches(regex)) {
                L.i("CreditCardView.isInputValidate() called with : !userInput.matches(regex) ->nie pasuje do regexu");
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
                state = false;
            } else {
                state = true;
            }
        } else {
            state = true;

        }
        L.d("isInputValidate() returned " + state);
        return state;
    }

    /**
     * Validates the value stored by the selection listener, not the spinner's displayed text, and
     * puts any error on the selected row's TextView. A required spinner fails on an empty value,
     * and passes on any value when its pattern is null.
     */
    private boolean isSpinnerInputValidate(Spinner spinner, String input, String regex, boolean isRequired) {
        TextView textView = (TextView) spinner.getSelectedView();
        textView.setError(null);
        if (isRequired) {
            if (input == null || input.equalsIgnoreCase("")) {

                textView.setError(getContext().getString(R.string.dpsdk_error_text));
                return false;
            } else if (regex == null || input.matches(regex)) {

            } else {

                textView.setError(getContext().getString(R.string.dpsdk_error_text));
                return false;
            }
        }
        return true;
    }

    /**
     * SHOW_IMPLICIT lets the input method decide whether to show the keyboard; focus is requested
     * first so the keyboard targets this field.
     */
    private void showSoftKeyboard(EditText etView) {
        etView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setCredit_card_year_codeRegex(String credit_card_year_codeRegex) {
        this.credit_card_year_codeRegex = credit_card_year_codeRegex;
    }

    public void setCredit_card_month_codeRegex(String credit_card_month_codeRegex) {
        this.credit_card_month_codeRegex = credit_card_month_codeRegex;
    }


    public void setCredit_card_view_store_cvv_header(TextView credit_card_view_store_cvv_header) {
        this.credit_card_view_store_cvv_header = credit_card_view_store_cvv_header;
    }

    public void setYearRequired(boolean yearRequired) {
        isYearRequired = yearRequired;
    }

    public void setMonthRequired(boolean monthRequired) {
        isMonthRequired = monthRequired;
    }

    public void setBrandRequired(boolean brandRequired) {
        isBrandRequired = brandRequired;
    }

    public void setCreditCardStore(boolean creditCardStore) {
        isCreditCardStore = creditCardStore;
    }

    public boolean isCCVRequired() {
        L.d("isCCVRequired() returned " + isCCVRequired);
        return isCCVRequired;
    }

    public void setCCVRequired(boolean CCVRequired) {
        L.i("CreditCardView.setCCVRequired() called with isCCVRequired = [" + CCVRequired + "]");
        isCCVRequired = CCVRequired;
    }

    public void setCreditCardNumRequired(boolean creditCardNumRequired) {
        isCreditCardNumRequired = creditCardNumRequired;
    }

    /**
     * Without a default, the choices are shown in their given order. With one,
     * getChoiceListBaseOnDefault moves the default to the front, so the spinner's first position,
     * which it selects initially, is the default. The listener receives adapter positions, so the
     * list handed to getOnMonthSelectedListener needs the same order as the one shown here.
     */
    public void setSpinnerExpireMonth(String defaultMonth, Spinner spinnerMonth, List<Choice> listOfChoices, AdapterView.OnItemSelectedListener onItemClick) {
        if (defaultMonth == null || defaultMonth.equalsIgnoreCase("")) {
            ArrayAdapter<Choice> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listOfChoices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.dpsdk_month_spinner_row_nothing_selected, getContext());

            spinnerMonth.setAdapter(adapter);
            spinnerMonth.setOnItemSelectedListener(onItemClick);


        } else {
            List<Choice> listOfChoicesOfAget = getChoiceListBaseOnDefault(defaultMonth, listOfChoices);

            ArrayAdapter<Choice> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listOfChoicesOfAget);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.dpsdk_month_spinner_row_nothing_selected, getContext());

            spinnerMonth.setAdapter(adapter);
            spinnerMonth.setOnItemSelectedListener(onItemClick);
        }
    }

    /**
     * Moves the choice whose value equals the default, ignoring case, to the front and keeps the
     * rest in order: values 01, 02, 03 with default "02" give 02, 01, 03. If several match, only
     * the last one is kept. If none match, a copy in the original order is returned.
     */
    public List<Choice> getChoiceListBaseOnDefault(String defaultChoice, List<Choice> listOfChocies) {
        List<Choice> mList = new ArrayList<>();
        Choice defChoice = null;
        for (Choice choice : listOfChocies) {
            if (!choice.getValue().equalsIgnoreCase(defaultChoice)) {
                mList.add(choice);
            } else {
                defChoice = choice;
            }
        }
        if (null != defChoice) {
            mList.add(0, defChoice);
        }
        return mList;
    }

    /**
     * The year and brand spinners show the choices in their given order; defaultYear and
     * defaultBrand are not read.
     */
    public void setSpinnerExpireYear(String defaultYear, Spinner spinnerYear, List<Choice> listOfChoices, AdapterView.OnItemSelectedListener onItemClick) {
        ArrayAdapter<Choice> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listOfChoices);
        spinnerYear.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.dpsdk_month_spinner_row_nothing_selected, getContext());

        spinnerYear.setAdapter(adapter);
        spinnerYear.setOnItemSelectedListener(onItemClick);
    }

    public void setSpinnerBrand(String defaultBrand, Spinner spinnerBrand, List<Choice> listOfChoices, AdapterView.OnItemSelectedListener onItemClick) {
        ArrayAdapter<Choice> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listOfChoices);
        spinnerBrand.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.dpsdk_month_spinner_row_nothing_selected, getContext());

        spinnerBrand.setAdapter(adapter);
        spinnerBrand.setOnItemSelectedListener(onItemClick);
    }

    /**
     * Each listener copies the value at the selected position into the shared string field that
     * validation and the getters read. The position indexes the list passed here, so it has to be
     * ordered like the adapter's list.
     */
    public AdapterView.OnItemSelectedListener getOnMonthSelectedListener(final List<Choice> listOfChoices) {
        AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                credit_card_expiration_date_month = listOfChoices.get(i).getValue();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        };
        return selectedListener;
    }

    public AdapterView.OnItemSelectedListener getOnYearSelectedListener(final List<Choice> listOfChoices) {
        AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                credit_card_expiration_date_year = listOfChoices.get(i).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        };
        return selectedListener;
    }

    public AdapterView.OnItemSelectedListener getOnBrandSelectedListener(final List<Choice> listOfChoices) {
        AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                credit_card_brand = listOfChoices.get(i).getValue();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        };
        return selectedListener;
    }

    public RelativeLayout getCredit_card_store_check_box_relative() {
        return credit_card_store_check_box_relative;
    }

    public RelativeLayout getCredit_card_store_security_code_relative() {
        return credit_card_store_security_code_relative;
    }

    public void setCredit_card_numberTv(String credit_card_numberTv) {
        mCreditCardNum.setHint(credit_card_numberTv);
    }

    public void setCredit_card_expiration_date_monthTv(String credit_card_expiration_date_monthTv) {
        this.credit_card_expiration_date_monthTv.setText(credit_card_expiration_date_monthTv);
    }

    public void setCredit_card_expiration_date_yearTv(String credit_card_expiration_date_yearTv) {
        this.credit_card_expiration_date_yearTv.setText(credit_card_expiration_date_yearTv);
    }

    public void setCredit_card_security_codeTv(String credit_card_security_codeTv) {
        mCvvTil.setHint(credit_card_security_codeTv);
    }

    public void setCredit_card_brandTv(String credit_card_brandTv) {
        this.credit_card_brandTv.setText(credit_card_brandTv);
    }

    public void setCredit_card_view_card_store_info_tv(String credit_card_view_card_store_info_tv) {
        this.credit_card_view_card_store_info_tv.setText(credit_card_view_card_store_info_tv);
    }

    public void setCredit_card_view_card_store_cvv_info_tv(String credit_card_view_card_store_cvv_info_tv) {
        this.credit_card_view_card_store_cvv_info_tv.setText(credit_card_view_card_store_cvv_info_tv);
    }

    /**
     * Returns the live EditText text, not the credit_card_number field that setCredit_card_number
     * writes.
     */
    public String getCredit_card_number() {
        return credit_card_numberEv.getText().toString();
    }

    public String getCredit_card_security_codeEv() {
        return credit_card_security_codeEv.getText().toString();
    }

    public EditText getcredit_card_security_codeEvVIEW() {
        return credit_card_security_codeEv;
    }

    public void setCredit_card_security_codeEv(String text) {
        credit_card_security_codeEv.setText(text);
    }

    /**
     * Each spinner getter looks the spinner up again, makes it visible and stores it in its field.
     * Storing it is what lets isAllRequiredData validate that spinner.
     */
    public Spinner getCredit_card_expiration_date_monthSpinner() {
        credit_card_expiration_date_monthSpinner = (Spinner) findViewById(R.id.credit_card_expiration_date_monthSpinner);
        credit_card_expiration_date_monthSpinner.setVisibility(VISIBLE);
        return credit_card_expiration_date_monthSpinner;
    }

    public Spinner getCredit_card_expiration_date_yearSpinner() {
        credit_card_expiration_date_yearSpinner = (Spinner) findViewById(R.id.credit_card_expiration_date_yearSpinner);
        credit_card_expiration_date_yearSpinner.setVisibility(VISIBLE);
        return credit_card_expiration_date_yearSpinner;
    }

    public Spinner getCredit_card_brandSpinner() {
        credit_card_brandSpinner = (Spinner) findViewById(R.id.credit_card_brandSpinner);
        credit_card_brandSpinner.setVisibility(VISIBLE);
        return credit_card_brandSpinner;
    }

    public String getCredit_card_brand() {
        return credit_card_brand;
    }

    public String getCredit_card_expiration_date_year() {
        return credit_card_expiration_date_year;
    }

    public String getCredit_card_expiration_date_month() {
        return credit_card_expiration_date_month;
    }

    /**
     * Replaces the field that validation and the CVV getters read; watchers and the input type set
     * in setUpView stay on the EditText that was bound there.
     */
    public void setCredit_card_security_codeEv(EditText credit_card_security_codeEv) {
        this.credit_card_security_codeEv = credit_card_security_codeEv;
    }

    public CheckBox getCredit_card_view_check_box_pay_again() {
        return credit_card_view_check_box_pay_again;
    }

    public TextView getCredit_card_view_store_card_data_header() {
        return credit_card_view_store_card_data_header;
    }

    public void setCredit_card_view_store_card_data_header(String header) {
        this.credit_card_view_store_card_data_header.setText(header);
    }


    public TextView getCredit_card_view_store_cvv_header() {
        return credit_card_view_store_cvv_header;
    }

    public void setCredit_card_view_store_cvv_header(String header) {
        this.credit_card_view_store_cvv_header.setText(header);
    }

    public void setCredit_card_number(String credit_card_number) {
        this.credit_card_number = credit_card_number;
    }

    /**
     * Returns the stored field, not the EditText text; setCredit_card_security_code writes the CVV
     * pattern, not this field.
     */
    public String getCredit_card_security_code() {
        return credit_card_security_code;
    }


    public void setCredit_card_brand(String credit_card_brand) {
        this.credit_card_brand = credit_card_brand;
    }

    /**
     * Returns "1" when the card-store box is checked and "0" otherwise; isStoreCvv does the same
     * for the CVV-store box.
     */
    public String isCreditCardStore() {

        Integer isStore = 0;
        if (getCredit_card_store_check_box().isChecked()) {
            isStore = 1;
        }
        L.d("isCreditCardStore() returned " + isStore);
        return isStore.toString();
    }

    public String isStoreCvv() {
        Integer isStoreBool = 0;
        if (getCredit_card_store_cvv_code_check_box().isChecked()) {
            isStoreBool = 1;
        }
        return isStoreBool.toString();
    }

    public CheckBox getCredit_card_store_check_box() {
        return credit_card_store_check_box;
    }

    public CheckBox getCredit_card_store_cvv_code_check_box() {
        return credit_card_store_cvv_code_check_box;
    }


    public void setCredit_card_numberRegex(String credit_card_numberRegex) {
        this.credit_card_numberRegex = credit_card_numberRegex;
    }

    /**
     * Stores its argument as the CVV pattern used by isInputValidate, not as a CVV value.
     */
    public void setCredit_card_security_code(String credit_card_security_code) {
        this.credit_card_security_codeRegex = credit_card_security_code;
    }

    /**
     * Replaces any filters already on the CVV field with one length limit: with 3, a fourth typed
     * digit is dropped.
     */
    public void setCredit_card_security_codeMaxLen(int len) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(len);
        credit_card_security_codeEv.setFilters(filterArray);
    }

    /**
     * Returns the CVV-store checkbox row, the row that hideCvvCheckBox and showCvvCheckBox toggle.
     */
    public LinearLayout getCredit_card_store_security_code_linear() {
        return credit_card_store_cvv_checkbox_linear;
    }


    public LinearLayout getCredit_card_store_check_box_linear() {
        return credit_card_store_check_box_linear;
    }

    public LinearLayout getCredit_card_brand_linear() {
        return credit_card_brand_linear;
    }

    public LinearLayout getCredit_card_security_code_linear() {
        return credit_card_security_code_linear;
    }

    public LinearLayout getCredit_card_expiration_date_year_linear() {
        return credit_card_expiration_date_year_linear;
    }

    public LinearLayout getCredit_card_expiration_date_month_linear() {
        return credit_card_expiration_date_month_linear;
    }

    public LinearLayout getCredit_card_number_linear() {
        return credit_card_number_linear;
    }

}
