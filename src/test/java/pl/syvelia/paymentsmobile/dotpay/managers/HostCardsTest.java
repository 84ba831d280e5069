/*
 * Covers host-supplied cards from registration to payment. Cards registered while host cards are
 * on reach the host's registered callback. An extra unregistered card at the head of the list
 * makes a one-click payment fail, and picking a default in PaymentCardManagerFragment fires the
 * default-changed callback. The test then pays one-click with that default, and finally turns host
 * cards off and restarts the activity to show that the list is empty.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.order;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.press;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.CardFlow;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class HostCardsTest {

    @Rule
    public final CardFlow flow = new CardFlow();

    /**
     * The same customer id is passed to both setExternalCreditCards calls.
     */
    private static final String HOST_CUSTOMER = "host-customer-7";

    @Test
    public void hostCardsAreListedMadeDefaultAndPaidAndTheHostHearsOfThem() throws Exception {
        List<String> heard = new ArrayList<>();
        Activity app = flow.listen();
        PaymentManager payments = PaymentManager.getInstance();
        // A null list with a customer id turns host cards on with none listed yet, so the
        // registrations below go to the host callback.
        payments.setExternalCreditCards(null, HOST_CUSTOMER);
        payments.setExternalCardRegisteredCallback(card -> heard.add("registered " + card.getMaskedNumber()));
        flow.registerCard("4111 1111 1111 1111", "12", "2031", "123");
        flow.registerCard("5500 0000 0000 0004", "6", "2032", "321");
        // Each registration reaches the callback with its masked number, in registration order.
        assertEquals("[registered 4111 **** **** 1111, registered 5500 **** **** 0004]", heard.toString());

        List<PaymentCardInfo> kept = new ArrayList<>(payments.getPaymentCardList());
        // An unregistered card is put first in the list. The one-click payment then ends with
        // UNREGISTERED_PAYMENT_CARD, and the card manager later shows only the two registered
        // cards.
        kept.add(0, new PaymentCardInfo("dropped-card", "4000 **** **** 0002", "Visa", null, null, false));
        payments.setExternalCreditCards(kept, HOST_CUSTOMER);
        payments.setDefaultCardChangedCallback(card -> heard.add("default " + card.getMaskedNumber()));
        payments.oneClickPayment(app, order(20, "order-40"));
        // The outcome arrives asynchronously, so the test waits for it before reading event 0.
        waitFor(() -> !flow.outcomes.isEmpty());
        assertEquals(ProcessResultType.UNREGISTERED_PAYMENT_CARD, flow.events.get(0).getErrorResult().getProcessResultType());

        PaymentCardManagerFragment cards = flow.openCardManager();
        RecyclerView list = cards.getView().findViewById(R.id.creditCardsList);
        assertEquals(2, list.getChildCount());
        // Tapping the second row opens a confirm dialog. Its positive button makes that card the
        // default and fires the callback, whose entry is heard index 2 because the two
        // registrations come before it.
        press(list.getChildAt(1).findViewById(R.id.creditCardCv));
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String chosen = ((TextView) list.getChildAt(1).findViewById(R.id.maskedNumTv)).getText().toString();
        assertEquals("default " + chosen, heard.get(2));
        payments.oneClickPayment(app, order(20, "order-41"));
        // With a registered default, the one-click payment reaches processing. The outcomes are
        // then the earlier failure followed by this success.
        assertEquals("processing", CardFlow.answerProxy().get("status").getAsString());
        flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected);
        assertEquals("[failure, success]", flow.outcomes.toString());

        payments.disableExternalCards();
        // After disableExternalCards, the activity is cycled so the fragment reloads. Cards
        // registered while host cards were on do not come back, and the empty-state text shows.
        flow.main.pause().stop().restart().resume();
        assertTrue(cards.getView().findViewById(R.id.cardInfoTv).isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
