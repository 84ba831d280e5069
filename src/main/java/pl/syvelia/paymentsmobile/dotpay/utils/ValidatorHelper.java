/*
 * Input checks for the payment forms: regex patterns for card, code, name and e-mail fields, a
 * check on the agreement checkbox and a card expiry check. Failed text checks mark the field with
 * an error and bring up the soft keyboard through setErrorState.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Calendar;

import pl.syvelia.paymentsmobile.dotpay.R;

public class ValidatorHelper {

    /**
     * Patterns are applied with String.matches, so each must match the whole input; a card number
     * is 12 to 26 digits or spaces, and a security code is 3 or 4 digits.
     */
    public static final String CREDIT_CARD_NUMBER_REGEX = "^[\\d ]{12,26}$";
    public static final String CREDIT_CARD_SECURITY_CODE_REGEX = "^\\d{3,4}$";
    public static final String NAME_REGEX = "^[\\w\\d _\\-]{0,50}$";
    public static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Clears any earlier error first, so a field that now passes loses its old message. An empty
     * field gets the generic error text, and a non-matching one gets the validation message.
     */
    public static boolean isInputValidate(Context context, EditText editText, String creditCardNumberRegex) {
        editText.setError(null);
        return validate(context, editText, creditCardNumberRegex, true, editText.getText().toString());
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private static boolean validate(Context mContext, EditText field, String regex, boolean valid, String inputValue) {
        if (StringHelper.isNullOrEmpty(inputValue)) {
            setErrorState(mContext, field, mContext.getString(R.string.dpsdk_error_text));
            return false;
        } else if (!inputValue.matches(regex)) {
            setErrorState(mContext, field,mContext.getString(R.string.dpsdk_validation_general));
            return false;
        }
        return valid;
    }

    public static boolean validateAgreement(Context mContext, CheckBox mAgreement) {
        if (!mAgreement.isChecked())
            mAgreement.setError(mContext.getString(R.string.dpsdk_error_text));
        return mAgreement.isChecked();
    }

    public static boolean setErrorState(Context mContext, EditText field, String error) {
        field.setError(error);
        KeyboardHelper.showSoftKeyboard(mContext, field);
        return false;
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1. A card expiring in the current month still
     * passes; if the current year is Y, years Y through Y+15 are accepted.
     */
    public static boolean isDateValid(int cardMonth, int year) {
        if (cardMonth < 1 || cardMonth > 12) return false;
        Calendar oCalendar = Calendar.getInstance();
        int currentYear = oCalendar.get(Calendar.YEAR);
        int currentMonth = oCalendar.get(Calendar.MONTH) + 1;

        if (year < currentYear) return false;
        if (year == currentYear && cardMonth < currentMonth) return false;
        if (year > currentYear + 15) return false;
        return true;
    }
}
