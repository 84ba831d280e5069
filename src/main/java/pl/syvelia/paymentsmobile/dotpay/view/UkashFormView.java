/*
 * Voucher number and value inputs of a payment form: it inflates its layout, prefills both inputs
 * from a PaymentModel once setPaymentModel supplies one, and checks each against a regex and a
 * required flag set by the caller. The getters read the live text and also cache it in the
 * matching fields.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

/**
 * form view for Ukash voucher data
 */
public class UkashFormView extends RelativeLayout {

    EditText voucherNumbEv;
    EditText voucherValueEv;

    private String voucherNumb;
    private String voucherValue;

    String voucherNumberRegex = "";
    String voucherValueRegex = "";

    boolean isVoucherNumbRequired;
    boolean isVoucherValueRequired;

    TextInputLayout mVoucherNumberTil;
    TextInputLayout mvoucherValueTil;
    PaymentModel paymentModel;

    public UkashFormView(Context context) {
        super(context);
        initViews(context, null);
    }

    public UkashFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public UkashFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.dpsdk_ukash_view, this, true);
        setUpView();
        // During construction paymentModel is still null, so this call does nothing; prefilling
        // happens when setPaymentModel is called.
        initDataViews();

        setStyle();
    }


    private void setUpView() {

        voucherNumbEv = (EditText) findViewById(R.id.voucherNumberEv);
        voucherValueEv = (EditText) findViewById(R.id.voucherValueEv);

        mVoucherNumberTil = (TextInputLayout) findViewById(R.id.voucherNumberTil);
        mvoucherValueTil = (TextInputLayout) findViewById(R.id.voucherValueTil);
    }

    /**
     * Stores the model and immediately fills both inputs from it.
     */
    public void setPaymentModel(PaymentModel paymentModel) {
        this.paymentModel = paymentModel;
        initDataViews();
    }

    private void initDataViews() {

        // The model's voucher number and value must be non-null, since length() is called on each
        // to put the cursor after the text.
        if (paymentModel != null) {

            voucherNumb = paymentModel.getVoucherNumb();
            voucherValue = paymentModel.getVoucherValue();

            voucherValueEv.setText(voucherValue);
            voucherValueEv.setSelection(voucherValue.length());

            voucherNumbEv.setText(voucherNumb);
            voucherNumbEv.setSelection(voucherNumb.length());
        }
    }


    /**
     * Both inputs share one watcher, so it is notified of edits to either.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher dotPayTextWatcher) {
        voucherNumbEv.addTextChangedListener(dotPayTextWatcher);
        voucherValueEv.addTextChangedListener(dotPayTextWatcher);
    }

    /**
     * True only when both inputs are non-empty, whatever the required flags say.
     */
    public boolean checkFieldsForEmptyValues() {
        String s2 = voucherNumbEv.getText().toString();
        String s3 = voucherValueEv.getText().toString();

        return !(s2.isEmpty() || s3.isEmpty());
    }

    private void setStyle() {



    }

    public boolean isAllRequiredData() {

        // The starting true is overwritten; the second check sits before the &&, so both inputs
        // are checked and show their errors even after the first fails.
        boolean isValidate = true;
        isValidate = isInputValidate(voucherNumbEv, voucherNumberRegex, isVoucherNumbRequired);
        isValidate = isInputValidate(voucherValueEv, voucherValueRegex, isVoucherValueRequired) && isValidate;

        return isValidate;
    }

    /**
     * validate input against regex when the field is required
     *
     * @param editText EditText to validate
     * @return Boolean
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired) {
        // Unlike the address form, this neither clears an earlier error nor moves focus or opens
        // the keyboard. A not-required input always passes; a required one fails when empty or
        // when String.matches does not match the whole text. Regexes default to empty, so a
        // required input accepts no text until its regex is set.
        boolean isValidated = false;
        String inputValue = editText.getText().toString();
        if (isRequired) {
            if (inputValue.equalsIgnoreCase("")) {
                editText.setError(getContext().getString(R.string.dpsdk_validation_missing_value));
            } else if (!inputValue.matches(regex)) {
                editText.setError(getContext().getString(R.string.dpsdk_validation_general));
            } else {
                isValidated = true;
            }
        } else {
            isValidated = true;
        }

        return isValidated;
    }


    public void setVoucherNumbRequired(boolean isVoucherNumbRequired) {
        this.isVoucherNumbRequired = isVoucherNumbRequired;
    }

    public void setvoucherValueKeyboardDone() {
        voucherValueEv.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void setVoucherValueRequired(boolean isVoucherValueRequired) {
        this.isVoucherValueRequired = isVoucherValueRequired;
    }

    /**
     * Replaces every filter on the input with one LengthFilter; a later call overrides the earlier
     * limit.
     */
    public void setVoucherNumberMaxLen(int dlugoscNumeruVoucheray) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(dlugoscNumeruVoucheray);
        voucherNumbEv.setFilters(fArray);
    }

    public void setVoucherValueMaxLen(int dlugoscWartoscVoucheraErroer) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(dlugoscWartoscVoucheraErroer);
        voucherValueEv.setFilters(fArray);
    }


    public void setVoucherNumberRegex(String regex) {
        voucherNumberRegex = regex;
    }

    public void setVoucherValueRegex(String regex) {
        voucherValueRegex = regex;
    }

    public void setVoucherNumberHint(String voucherNumberHint) {
        mVoucherNumberTil.setHint(voucherNumberHint);
    }

    //Getters and setters
    public String getVoucherNumb() {
        // Refreshes the cached field from the input each call.
        voucherNumb = voucherNumbEv.getText().toString();
        return voucherNumb;
    }

    public String getVoucherValue() {
        voucherValue = voucherValueEv.getText().toString();
        return voucherValue;
    }

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }

    /**
     * The supplied view is then used for validation, getVoucherValue and later listener or
     * keyboard setup; this method does not add it to the layout.
     */
    public void setVoucherValueEv(EditText voucherValueEv) {
        this.voucherValueEv = voucherValueEv;
    }

    public void setVoucherValueHint(String voucherValueHint) {
        mvoucherValueTil.setHint(voucherValueHint);
    }
}
