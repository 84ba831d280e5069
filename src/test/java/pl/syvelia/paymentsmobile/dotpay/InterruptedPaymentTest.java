/*
 * Checks that pressing back during a payment asks whether to interrupt it and, once confirmed,
 * ends it as an interrupted payment that keeps its number. It does this for a bank web page and
 * for a transfer instruction. PaymentFlow drives each payment up to the web page, backAndConfirm
 * answers the question, and the result screen supplies the reported PaymentResult.
 */
package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.answerPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.fetchPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.message;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.webView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Step;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class InterruptedPaymentTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void backOnThePaymentAsksAndKeepsTheInterruptedPayment() throws Exception {
        PaymentActivity web = flow.payUpToPage("Bank Nord", "order-8");
        backAndConfirm(web);
        // The first confirmed back only closes the dialog: no screen is started and the form stays
        // on its web step, so its page can still be fetched.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(Step.WEB_REDIRECTION_FRAGMENT, web.getCurrentDotPayStepStep());
        String number = message(fetchPage(webView(web))).get("number").getAsString();
        backAndConfirm(web);
        // Only the second confirmed back reaches the result screen, which must settle on the
        // waiting state while the payment stays NEW.
        PaymentResult interrupted = flow.finishOnResultScreen(R.string.dpsdk_payment_state_waiting);
        assertTrue(interrupted.isTransactionInterrupted());
        assertEquals(StateType.NEW, interrupted.getStateType());
        assertEquals("order-8", interrupted.getControl());
        assertEquals(number, interrupted.getNumber());

        PaymentActivity transfer = flow.payUpToPage("Post office", "order-9");
        // answerPage also hands the message to the JavaScript bridge, which is what moves the form
        // to the transfer step awaited next.
        String transferNumber = answerPage(webView(transfer)).getAsJsonObject("payment_instruction")
                .getAsJsonObject("operation").get("number").getAsString();
        waitFor(() -> transfer.getCurrentDotPayStepStep() == Step.TRANSFER_FRAGMENT);
        backAndConfirm(transfer);
        PaymentResult left = flow.finishOnResultScreen(R.string.dpsdk_payment_state_waiting);
        assertTrue(left.isTransactionInterrupted());
        assertEquals(transferNumber, left.getNumber());
        // Both interrupted payments were reported to the app as successes.
        assertEquals("[success, success]", flow.outcomes.toString());
    }

    /**
     * Calls onKeyDown directly with a back key, checks the newest dialog's message, then clicks
     * its positive button without idling the looper.
     */
    private static void backAndConfirm(PaymentActivity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dpsdk_payment_interruption), shadowOf((AlertDialog) question).getMessage().toString());
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
