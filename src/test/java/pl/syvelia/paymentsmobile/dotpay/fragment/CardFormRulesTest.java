/*
 * Builds the registration activity with an empty registration bundle and the PRIOR_PAYMENT event,
 * and reaches its fragment through the fragment container. onActivityResult and onDateSubmit are
 * called on that fragment directly, without opening the scanner or the picker. Bad entries must
 * disable save and flag errors. A scanned card must fill the form while an expired scanned date is
 * refused. A picked date then completes a card that validateRequiredData returns.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.CreditCardRegistrationActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.model.Date;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;

/**
 * The card registration form's checks, and what it takes from the scanner and the month picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFormRulesTest {

    /**
     * The current year, so the scan's YEAR - 1 is always past and the picked YEAR + 1 always
     * ahead.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void everyFieldIsCheckedAndOnlyAnExpiryAheadIsTaken() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardRegistrationActivity.class)
                .putExtra(CreditCardRegistrationActivity.REGISTRATION_DATA, new Bundle())
                .putExtra(PaymentActivity.PAYMENT_EVENT_KEY, PaymentCardRegistrationFragment.CardRegistrationType.PRIOR_PAYMENT);
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before anything is typed.
        Activity screen = Robolectric.buildActivity(CreditCardRegistrationActivity.class, intent).setup().get();
        PaymentCardRegistrationFragment form = (PaymentCardRegistrationFragment) ((CreditCardRegistrationActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        type(screen, R.id.cardNumberEt, "4111 1111");
        type(screen, R.id.securityCodeEt, "12");
        type(screen, R.id.cardHolderNameTv, "Jan");
        type(screen, R.id.cardHolderLastNameTv, "Kowalski");
        type(screen, R.id.emailEv, "jan.kowalski@example");
        assertFalse(screen.findViewById(R.id.saveCardBtn).isEnabled());
        // validateRequiredData returns null while any field fails.
        assertNull(form.validateRequiredData());
        // In errors()'s order, every field shows an error except the name: the short number, the
        // two-digit code, the e-mail, the empty expiry and both unticked consents.
        assertEquals(Arrays.asList(true, true, false, true, true, true, true), errors(screen));

        type(screen, R.id.cardNumberEt, "4111 1111 1111 1111");
        type(screen, R.id.securityCodeEt, "123");
        type(screen, R.id.emailEv, "jan.kowalski@example.com");
        ((CheckBox) screen.findViewById(R.id.dataProcessingAgreementChBox)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.termsOfpaymentChBox)).setChecked(true);
        // Simulates the scanner's result with request code 100, an expiry last year, no security
        // code and a three-word name.
        form.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("5500000000000004", 1, YEAR - 1, null, null, "Anna Maria Nowak")));
        // The scanned digits are shown grouped by fours.
        assertEquals("5500 0000 0000 0004", text(screen, R.id.cardNumberEt));
        // The code typed earlier stays because the scan has none; the name fills first name Anna
        // and last name Maria, Nowak is not shown, and the expired date leaves the field empty.
        assertEquals(Arrays.asList("123", "Anna", "Maria", ""), Arrays.asList(text(screen, R.id.securityCodeEt),
                text(screen, R.id.cardHolderNameTv), text(screen, R.id.cardHolderLastNameTv), text(screen, R.id.dateEt)));
        assertNull(form.validateRequiredData());
        // The refused expiry is what keeps validation null here, with an error on the date field.
        assertNotNull(((TextView) screen.findViewById(R.id.dateEt)).getError());

        // Date(YEAR + 1, 0, 1) is shown as "1/" plus next year, so month 0 is displayed, and later
        // returned, as 1.
        form.onDateSubmit(new Date(YEAR + 1, 0, 1));
        assertEquals("1/" + (YEAR + 1), text(screen, R.id.dateEt));
        assertTrue(screen.findViewById(R.id.saveCardBtn).isEnabled());
        // With every field valid, the card data carries the grouped number, the code and the
        // expiry month and year as strings.
        PaymentCardData card = form.validateRequiredData();
        assertEquals(Arrays.asList("5500 0000 0000 0004", "123", "1", String.valueOf(YEAR + 1)),
                Arrays.asList(card.getCardNumber(), card.getCvv(), card.getExpirationMonth(), card.getExpirationYear()));
    }

    /**
     * Which of the number, security code, name, e-mail, expiry and the two consents show an error.
     */
    private static java.util.List<Boolean> errors(Activity screen) {
        int[] ids = {R.id.cardNumberEt, R.id.securityCodeEt, R.id.cardHolderNameTv, R.id.emailEv, R.id.dateEt,
                R.id.dataProcessingAgreementChBox, R.id.termsOfpaymentChBox};
        Boolean[] errors = new Boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A view counts as flagged when getError is non-null; the checkboxes can be read the
            // same way because CheckBox extends TextView.
            errors[i] = ((TextView) screen.findViewById(ids[i])).getError() != null;
        }
        return Arrays.asList(errors);
    }

    /**
     * The field's current text, e.g. "1/" plus next year for the expiry after a picked date.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
