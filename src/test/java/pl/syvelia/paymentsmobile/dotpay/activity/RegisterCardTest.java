/*
 * Registers two cards through the registration screen opened from the card manager fragment. One
 * card is filled from a scanner result, and one is typed in with its expiry picked in a date
 * picker. Each save serves the proxy answer through CardFlow, waits for the form to finish, brings
 * the main activity back and runs the services. After each save, the new card must be the default
 * in the payment manager, and after the second save also in the preferences. Both cards must then
 * be active in the database and listed. A last registration with an expiry in the past must fail
 * and leave the default unchanged.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.press;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.type;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.CardFlow;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class RegisterCardTest {

    @Rule
    public final CardFlow flow = new CardFlow();

    /**
     * The current year, so YEAR + 1 is always ahead and YEAR - 1 always past whenever the test
     * runs.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void aNewUserRegistersAScannedAndATypedCardEachBecomingTheDefault() throws Exception {
        PaymentCardManagerFragment cards = flow.openCardManager();
        CreditCardRegistrationActivity scanned = addCard(cards);
        // The scanner menu item must start the card.io activity; its result is fed back with a
        // Visa test number, December of next year and code 123.
        shadowOf(scanned).clickMenuItem(R.id.actionGoToScanner);
        Intent scanner = shadowOf(scanned).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(scanned).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4111111111111111", 12, YEAR + 1, "123", null, "Jan Kowalski")));
        JsonObject first = save(scanned);
        // The snackbar text, in Polish, names Visa as the brand the scanned card was saved as.
        assertEquals("Karta Visa została zapisana", ((TextView) scanned.findViewById(R.id.snackbar_text)).getText().toString());
        // The id is read from the proxy answer's credit_card_info and must be the manager's
        // default card.
        String firstId = first.getAsJsonObject("credit_card_info").get("credit_card_id").getAsString();
        assertEquals(firstId, PaymentManager.getInstance().getDefaultPaymentCardId());

        CreditCardRegistrationActivity typed = addCard(cards);
        // The number is typed short on purpose: with every other field filled, pressing save must
        // show a number error and start no activity.
        type(typed, R.id.cardNumberEt, "5500 0000 0");
        type(typed, R.id.securityCodeEt, "321");
        type(typed, R.id.cardHolderNameTv, "Jan");
        type(typed, R.id.cardHolderLastNameTv, "Kowalski");
        // The picker's calendar runs on Robolectric's clock, which must not lag the app's, which set its first day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
        press(typed.findViewById(R.id.dateEt));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 4 is May, since the picker counts months from 0; the year is two years
        // ahead.
        picker.updateDate(YEAR + 2, 4, 1);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        fill(typed);
        press(typed.findViewById(R.id.saveCardBtn));
        assertNotNull(((EditText) typed.findViewById(R.id.cardNumberEt)).getError());
        assertNull(shadowOf(typed.getApplication()).peekNextStartedActivity());
        // Completing the number to sixteen digits lets the second save go through.
        type(typed, R.id.cardNumberEt, "5500 0000 0000 0004");
        JsonObject second = save(typed);
        String secondId = second.getAsJsonObject("credit_card_info").get("credit_card_id").getAsString();
        // The typed card replaces the scanned one as default in both the manager and the
        // preferences, while both stay ACTIVE in the database and in the list adapter.
        assertEquals(secondId, PaymentManager.getInstance().getDefaultPaymentCardId());
        assertEquals(secondId, AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard());
        assertEquals(2, AppSDK.getInstance().getDBHelper().getCreditCardInfoList(DBHelper.CardState.ACTIVE).size());
        assertEquals(2, ((RecyclerView) cards.getView().findViewById(R.id.creditCardsList)).getAdapter().getItemCount());

        // Month 1 of last year is already past; the flow's registered list must hold only the
        // failure message, and the default stays the second card.
        flow.registerCard("4111 1111 1111 1111", "1", String.valueOf(YEAR - 1), "123");
        assertEquals("[" + typed.getString(R.string.dpsdk_payment_cart_registration_failed) + "]", flow.registered.toString());
        assertEquals(secondId, PaymentManager.getInstance().getDefaultPaymentCardId());
    }

    /**
     * Presses add, takes the registration screen that opened, and pauses and stops the main
     * activity as leaving it would; save restarts and resumes it.
     */
    private CreditCardRegistrationActivity addCard(PaymentCardManagerFragment cards) {
        press(cards.getView().findViewById(R.id.addCreditCardBtn));
        CreditCardRegistrationActivity form = next(CreditCardRegistrationActivity.class);
        flow.main.pause().stop();
        return form;
    }

    /**
     * Fills the e-mail and ticks both consent boxes, the fields the form checks besides the card
     * data.
     */
    private static void fill(Activity form) {
        type(form, R.id.emailEv, "jan.kowalski@example.com");
        ((CheckBox) form.findViewById(R.id.dataProcessingAgreementChBox)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.termsOfpaymentChBox)).setChecked(true);
    }

    /**
     * Reads the proxy answer right after pressing save, waits for the form to finish, and only
     * then brings the main activity back and runs the services. It returns the answer, from which
     * callers read the new card's id.
     */
    private JsonObject save(CreditCardRegistrationActivity form) throws Exception {
        fill(form);
        press(form.findViewById(R.id.saveCardBtn));
        JsonObject answer = CardFlow.answerProxy();
        waitFor(form::isFinishing);
        flow.main.restart().resume();
        CardFlow.runServices();
        return answer;
    }
}
