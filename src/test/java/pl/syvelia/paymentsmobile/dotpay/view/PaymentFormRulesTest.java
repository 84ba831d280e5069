/*
 * Checks the payment form views against the required flags and regexes a channel's forms supply.
 * PersonalDataFormView, AgreementFormView and CreditCardView are each built on a themed context
 * and filled through their EditTexts or CheckBoxes, then asked isAllRequiredData. The test also
 * checks ValidatorHelper's agreement and expiry rules, and reads field errors to see which inputs
 * were refused.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.utils.ValidatorHelper;

/**
 * The payment form's checks, with the required flags and regexes that a channel's forms give.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormRulesTest {

    /**
     * The views are inflated under an AppCompat theme, which AppCompat widgets need.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            android.support.v7.appcompat.R.style.Theme_AppCompat_Light);

    @Test
    public void payerDataFollowsTheFormsRequiredFieldsAndPatterns() {
        PersonalDataFormView payer = new PersonalDataFormView(context, null);
        payer.setNameRequired(true);
        // The pattern allows any letters, spaces, apostrophes and hyphens, from 1 to 50
        // characters. "J4n" fails on its digit, while "Łucja" passes because \p{L} covers Ł.
        payer.setFirstNameRegex("^[\\p{L} '\\-]{1,50}$");
        payer.setEmailRequired(true);
        type(payer, R.id.nameEv, "J4n");
        // The last name is left empty but shows no error, since it is not marked required.
        type(payer, R.id.lastNameEv, "");
        type(payer, R.id.emailEv, "jan.kowalski@example");
        assertFalse(payer.isAllRequiredData());
        assertNotNull(error(payer, R.id.nameEv));
        assertNull(error(payer, R.id.lastNameEv));
        assertNotNull(error(payer, R.id.emailEv));
        type(payer, R.id.nameEv, "Łucja");
        type(payer, R.id.emailEv, "lucja@example.com");
        assertTrue(payer.isAllRequiredData());
    }

    @Test
    public void bothConsentsAreNeeded() {
        AgreementFormView consents = new AgreementFormView(context, null);
        ((CheckBox) consents.findViewById(R.id.acceptRegulationsCheckBox)).setChecked(true);
        assertFalse(consents.isAllRequiredData());
        assertEquals("1", consents.isBylaw());
        assertEquals("0", consents.isPersonalData());
        assertNotNull(error(consents, R.id.acceptpersonalPolicyDescripTv));
        ((CheckBox) consents.findViewById(R.id.acceptPersonalPolicyChBox)).setChecked(true);
        assertTrue(consents.isAllRequiredData());

        // A stand-alone CheckBox shows that validateAgreement depends only on the checked state.
        CheckBox agreement = new CheckBox(context);
        assertFalse(ValidatorHelper.validateAgreement(context, agreement));
        agreement.setChecked(true);
        assertTrue(ValidatorHelper.validateAgreement(context, agreement));
    }

    @Test
    public void cardNeedsItsNumberAndSecurityCodeAndAnExpiryAhead() {
        CreditCardView card = new CreditCardView(context, null);
        card.setCreditCardNumRequired(true);
        // Card numbers must be 12 to 23 digits or spaces, so "4111 1111", at 9 characters, fails.
        // The CVV must be 3 or 4 digits, so "12" fails.
        card.setCredit_card_numberRegex("^[0-9 ]{12,23}$");
        card.setCCVRequired(true);
        card.setCredit_card_security_code("^[0-9]{3,4}$");
        type(card, R.id.credit_card_numberEv, "4111 1111");
        type(card, R.id.credit_card_security_codeEv, "123");
        assertFalse(card.isAllRequiredData());
        type(card, R.id.credit_card_numberEv, "4111 1111 1111 1111");
        type(card, R.id.credit_card_security_codeEv, "12");
        assertFalse(card.isAllRequiredData());
        type(card, R.id.credit_card_security_codeEv, "123");
        assertTrue(card.isAllRequiredData());

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get 1 to 12.
        int month = now.get(Calendar.MONTH) + 1;
        assertTrue(ValidatorHelper.isDateValid(month, year));
        // The previous month is refused, with January wrapping back to December of the year
        // before. Month 13, and an expiry 16 years ahead, are refused as well.
        assertFalse(ValidatorHelper.isDateValid(month == 1 ? 12 : month - 1, month == 1 ? year - 1 : year));
        assertFalse(ValidatorHelper.isDateValid(13, year + 1));
        assertFalse(ValidatorHelper.isDateValid(month, year + 16));
    }

    /**
     * Puts text into the EditText found under id in the form.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Reads the error that validation left on the view under id, which is null when none is set.
     */
    private static CharSequence error(View form, int id) {
        return ((TextView) form.findViewById(id)).getError();
    }
}
