package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.answerPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.choose;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.fillAndPay;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.favourite;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.tapFavourite;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.type;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.webView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import stubs.payments.PaymentsStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class PayForOrderTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void orderEndsAsThePaymentServiceAnswersAndStaysUnpaidUntilPaid() throws Exception {
        flow.pay(12.5, "order-1");
        PaymentMethodsActivity channels = next(PaymentMethodsActivity.class);
        choose(channels, "Instalments");
        // 12.5 is under the channel's minimum, so choosing it only shows this toast and the
        // channel list stays open.
        assertEquals("From 300.00 PLN only.", ShadowToast.getTextOfLatestToast());
        choose(channels, "Bank Nord");
        PaymentActivity form = next(PaymentActivity.class);
        // An address without a domain sets an error on the e-mail field, and nothing is posted, so
        // webView finds no page.
        fillAndPay(form, "jan.kowalski@");
        assertNotNull(((EditText) form.findViewById(R.id.emailEv)).getError());
        assertNull(webView(form));
        type(form, R.id.emailEv, "jan.kowalski@example.com");
        // Pays again with the rest of the form still filled from fillAndPay.
        form.findViewById(R.id.payBtn).performClick();
        assertEquals("new", answerPage(waitFor(() -> webView(form))).get("status").getAsString());
        // Nothing marked the payment paid, so the result screen settles on rejected.
        PaymentResult unpaid = flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected);
        assertEquals(StateType.REJECTED, unpaid.getStateType());
        assertEquals("order-1", unpaid.getControl());

        flow.pay(30, "order-2");
        PaymentMethodsActivity secondChannels = next(PaymentMethodsActivity.class);
        // favourite(…, 0) reads list item 1, the first favourite; the channel used for order 1 is
        // now there.
        assertEquals("Bank Nord", ((Channel) waitFor(() -> favourite(secondChannels, 0))).getName());
        choose(secondChannels, "Bank Wschodni");
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        // An offline bank only warns with a dialog; its positive button carries on to the form.
        assertTrue(shadowOf(offline).getMessage().toString().startsWith("Bank Wschodni books payments on working days only."));
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaymentActivity secondForm = next(PaymentActivity.class);
        fillAndPay(secondForm, "jan.kowalski@example.com");
        JsonObject answer = answerPage(waitFor(() -> webView(secondForm)));
        PaymentsStandIn.markPaid(answer.get("number").getAsString());
        assertEquals(StateType.COMPLETED, flow.finishOnResultScreen(R.string.dpsdk_payment_state_executed).getStateType());

        flow.pay(20, "order-3");
        choose(next(PaymentMethodsActivity.class), "Payment card");
        PaymentActivity card = next(PaymentActivity.class);
        type(card, R.id.credit_card_numberEv, "4111 1111 1111 1112");
        type(card, R.id.credit_card_security_codeEv, "123");
        ((Spinner) card.findViewById(R.id.credit_card_expiration_date_yearSpinner)).setSelection(2);
        fillAndPay(card, "jan.kowalski@example.com");
        JsonObject refusal = answerPage(waitFor(() -> webView(card)));
        assertEquals("Not a card number: credit_card_number", refusal.get("detail").getAsString());
        assertEquals("[success, success, failure]", flow.outcomes.toString());
        // Index 2 is order 3's report, after the two successes.
        assertEquals(ProcessResultType.REQUIRED_PARAMETERS_NOT_PRESENT, flow.events.get(2).getErrorResult().getProcessResultType());

        flow.pay(20, "order-4");
        // Taps favourite channel 248, whose form has the card fields.
        tapFavourite(next(PaymentMethodsActivity.class), 248);
        PaymentActivity saved = next(PaymentActivity.class);
        type(saved, R.id.credit_card_numberEv, "5500 0000 0000 0004");
        type(saved, R.id.credit_card_security_codeEv, "123");
        ((Spinner) saved.findViewById(R.id.credit_card_expiration_date_yearSpinner)).setSelection(2);
        ((CheckBox) saved.findViewById(R.id.credit_card_store_check_box)).setChecked(true);
        fillAndPay(saved, "jan.kowalski@example.com");
        JsonObject pending = answerPage(waitFor(() -> webView(saved)));
        assertEquals("processing", pending.get("status").getAsString());
        PaymentsStandIn.markPaid(pending.get("number").getAsString());
        assertEquals(StateType.COMPLETED, flow.finishOnResultScreen(R.string.dpsdk_payment_state_executed).getStateType());
        List<PaymentCardInfo> cards = PaymentManager.getInstance().getPaymentCardList();
        // The stored card is the only one, shown masked, and it is also the default card.
        assertEquals(1, cards.size());
        assertEquals("5500 **** **** 0004", cards.get(0).getMaskedNumber());
        assertEquals(cards.get(0).getPaymentCardId(), PaymentManager.getInstance().getDefaultPaymentCard().getPaymentCardId());
    }
}
