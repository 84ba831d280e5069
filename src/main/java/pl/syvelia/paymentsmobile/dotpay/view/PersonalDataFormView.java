/*
 * A form for first name, last name and email, inflated from a layout. The caller configures it
 * through setters: hints, maximum lengths, required flags, per-field regexes and the email
 * keyboard action. setViewData prefills the fields from the model's sender information, and one
 * text watcher receives edits from all three. isAllRequiredData validates the fields, setting
 * error messages and moving focus to failing inputs.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class PersonalDataFormView extends android.widget.RelativeLayout {

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    AppCompatEditText nameEv;
    AppCompatEditText surnameEv;
    AppCompatEditText emailEv;
    TextView nameErrorTv;
    TextView surnameErrorTv;
    TextView emailErrorTv;
    RelativeLayout main_user_data;
    TextInputLayout mNameTil;
    TextInputLayout mLastNameTil;
    TextInputLayout mEmailTil;
    /**
     * Required flags default to false, and a field that is not required passes validation whatever
     * it contains.
     */
    boolean isNameRequired;
    boolean isSurnameRequired;
    boolean isEmailRequired;
    String name = "";
    /**
     * With a field marked required, its regex must be set first: the empty default matches only an
     * empty string, which has already been rejected, so the field could never pass.
     */
    String nameRegex = "";
    String surnameRegex = "";

    /**
     * Runs the full validation for its side effects (errors, focus, keyboard) and discards the
     * result.
     */
    public void onScrollEvent() {
        isAllRequiredData();
    }

    public interface OnPaymentMethodClickListener {
        void onChannelClick();
    }

    /**
     * Inflates nothing, so every field stays null and the setters and getters fail on a view built
     * this way.
     */
    public PersonalDataFormView(Context context) {
        super(context);
    }

    public PersonalDataFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PersonalDataFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_personal_data_view, this, true);
        setUpView();
    }

    private void setUpView() {
        nameEv = (AppCompatEditText) findViewById(R.id.nameEv);
        surnameEv = (AppCompatEditText) findViewById(R.id.lastNameEv);
        emailEv = (AppCompatEditText) findViewById(R.id.emailEv);
        nameErrorTv = (TextView) findViewById(R.id.nameError);
        surnameErrorTv = (TextView) findViewById(R.id.surnameError);
        emailErrorTv = (TextView) findViewById(R.id.emailError);
        main_user_data = (RelativeLayout) findViewById(R.id.main_user_data);

        mNameTil = (TextInputLayout) findViewById(R.id.nameTil);
        mLastNameTil = (TextInputLayout) findViewById(R.id.lastNameTil);
        mEmailTil = (TextInputLayout) findViewById(R.id.emailTil);
    }

    /**
     * Keys are matched case-insensitively against firstname, lastname and email; other keys are
     * ignored. Each prefilled field gets its cursor placed at the end of the text.
     */
    public void setViewData(PaymentModel paymentModel) {
        Map<String, String> userData = paymentModel.getSenderInformation();
        if (userData != null) {
            for (Map.Entry<String, String> entry : userData.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("firstname")) {
                    String ev_value = entry.getValue();
                    nameEv.setText(ev_value);
                    nameEv.setSelection(ev_value.length());
                }
                if (entry.getKey().equalsIgnoreCase("lastname")) {
                    String ev_value = entry.getValue();
                    surnameEv.setText(ev_value);
                    surnameEv.setSelection(ev_value.length());
                }
                if (entry.getKey().equalsIgnoreCase("email")) {
                    String ev_value = entry.getValue();
                    emailEv.setText(ev_value);
                    emailEv.setSelection(ev_value.length());
                }
            }
        }
    }

    /**
     * One watcher instance is registered on all three fields, so it is notified for edits in any
     * of them.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher watcher) {
        nameEv.addTextChangedListener(watcher);
        surnameEv.addTextChangedListener(watcher);
        emailEv.addTextChangedListener(watcher);
    }

    public EditText getNameEv() {
        return nameEv;
    }

    /**
     * Sets the floating hint of the wrapping TextInputLayout, not the field's text.
     */
    public void setNameTv(String name) {
        mNameTil.setHint(name);
    }

    public void setSurnameTv(String surname) {
        mLastNameTil.setHint(surname);
    }

    public void setEmailTv(String email) {
        mEmailTil.setHint(email);
    }

    /**
     * setFilters replaces any existing filters with this single length filter, so a limit of 64
     * stops input beyond 64 characters.
     */
    public void setEmailMaxLength(int maxEmailChars) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxEmailChars);
        emailEv.setFilters(filterArray);

    }

    public void setNameMaxLength(int maxNameChars) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxNameChars);
        nameEv.setFilters(filterArray);
    }

    public void setLastNameMaxLength(int maxLastNameChars) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLastNameChars);
        surnameEv.setFilters(filterArray);
    }

    /**
     * Each field is checked without short-circuiting, so every invalid field gets its error. Focus
     * ends on the last failing one: if name and email both fail, the email field holds focus.
     */
    public boolean isAllRequiredData() {
        boolean isValid = true;
        if(!isInputValidate(nameEv, nameRegex, isNameRequired)) isValid = false;
        if(!isInputValidate(surnameEv, surnameRegex, isSurnameRequired)) isValid = false;
        if(!isInputValidate(emailEv, EMAIL_PATTERN, isEmailRequired)) isValid = false;
        return isValid;
    }

    /**
     * The previous error is cleared first, so a field that now passes loses its message. For a
     * required field, empty input gives the missing-value error; otherwise the whole value must
     * match the regex, as String.matches needs a full match.
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isFieldRequired) {
        editText.setError(null);
        String givenValue = editText.getText().toString();
        if (isFieldRequired) {
            if (givenValue.equalsIgnoreCase("")) {
                editText.setError(getContext().getString(R.string.dpsdk_validation_missing_value));
                showSoftKeyboard(editText);
                return false;
            }
            if (!givenValue.matches(regex)) {
                editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                showSoftKeyboard(editText);
                return false;
            }
        }
        return true;
    }

    /**
     * Focus is requested before the keyboard is asked for, and SHOW_IMPLICIT marks the request as
     * not explicitly made by the user.
     */
    private void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public String getEmail() {
        return emailEv.getText().toString();
    }

    public String getSurname() {
        return surnameEv.getText().toString();
    }

    public String getName() {
        return nameEv.getText().toString();
    }

    public void setNameRequired(boolean nameRequired) {
        isNameRequired = nameRequired;
    }

    public void setSurnameRequired(boolean surnameRequired) {
        isSurnameRequired = surnameRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        isEmailRequired = emailRequired;
    }

    /**
     * Chooses whether the email keyboard's action button finishes input or moves on to the next
     * field.
     */
    public void setEmailKeyboardDone(boolean isEmailKeyboardDone) {
        if (isEmailKeyboardDone) {
            emailEv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            emailEv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstNameRegex(String regex) {
        nameRegex = regex;
    }

    public void setLastNameRegex(String regex) {
        surnameRegex = regex;
    }

    /**
     * Checks only that all three fields hold some text. It ignores the required flags and the
     * regexes, and a value of spaces counts as filled.
     */
    public boolean checkFieldsForEmptyValues(){
        String emailValue = emailEv.getText().toString();
        String nameValue = nameEv.getText().toString();
        String lastNameValue = surnameEv.getText().toString();

        if (!emailValue.isEmpty() && !nameValue.isEmpty() && !lastNameValue.isEmpty()) {
            return true;
        }
        return false;
    }
}
