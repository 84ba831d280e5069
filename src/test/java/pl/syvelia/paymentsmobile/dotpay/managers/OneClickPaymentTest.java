/*
 * Walks a one-click payment from refusal to completion. With one-click off it throws
 * OneClickUnableException, and with no cards it throws NotFoundPaymentCardException. After two
 * cards are registered, amount 20 pays at once while amount 80 first asks for the default card's
 * CVV in a dialog. Removing the default card leaves one-click without a default, which throws
 * NotFoundDefaultPaymentCardException.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.order;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.press;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pl.syvelia.paymentsmobile.dotpay.CardFlow;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NotFoundDefaultPaymentCardException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NotFoundPaymentCardException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.OneClickUnableException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class OneClickPaymentTest {

    @Rule
    public final CardFlow flow = new CardFlow();

    @Test
    public void oneClickPaysWithTheDefaultCardAskingItsCvvAboveTheLimit() throws Exception {
        Activity app = flow.listen();
        PaymentManager payments = PaymentManager.getInstance();
        // The switch is checked before the cards, so a disabled one-click throws even though no
        // card exists yet.
        payments.setOneClickEnabled(false);
        assertThrows(OneClickUnableException.class, () -> payments.oneClickPayment(app, order(20, "order-20")));
        payments.setOneClickEnabled(true);
        assertThrows(NotFoundPaymentCardException.class, () -> payments.oneClickPayment(app, order(20, "order-20")));
        flow.registerCard("4111 1111 1111 1111", "12", "2031", "123");
        // The dialog below is titled with this card, so the second registered card ends up as the
        // default.
        flow.registerCard("5500 0000 0000 0004", "6", "2032", "321");

        payments.oneClickPayment(app, order(20, "order-21"));
        assertEquals("processing", CardFlow.answerProxy().get("status").getAsString());
        assertEquals(StateType.REJECTED, flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected).getStateType());

        payments.oneClickPayment(app, order(80, "order-22"));
        // Polls until the latest dialog is an AlertDialog whose view is an EditText, returning
        // null to keep waiting.
        AlertDialog cvvDialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView() instanceof EditText ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("5500 **** **** 0004", shadowOf(cvvDialog).getTitle().toString());
        EditText cvv = (EditText) shadowOf(cvvDialog).getView();
        // Two digits are refused: the field gets an error and the dialog stays open. Three digits
        // then let the payment go on.
        cvv.setText("32");
        press(cvvDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(cvv.getError());
        assertTrue(cvvDialog.isShowing());
        cvv.setText("321");
        press(cvvDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("processing", CardFlow.answerProxy().get("status").getAsString());
        // The result carries the control value of the order that was paid, "order-22".
        assertEquals("order-22", flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected).getControl());
        assertEquals("[success, success]", flow.outcomes.toString());

        // Removing the default card makes the next one-click throw
        // NotFoundDefaultPaymentCardException, although the other card remains.
        payments.removeCreditCard(payments.getDefaultPaymentCard());
        assertThrows(NotFoundDefaultPaymentCardException.class, () -> payments.oneClickPayment(app, order(20, "order-23")));
    }
}
