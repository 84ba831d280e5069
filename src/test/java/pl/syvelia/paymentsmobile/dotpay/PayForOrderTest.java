package pl.syvelia.paymentsmobile.dotpay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.type;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import stubs.payments.PaymentsStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PaymentFlow.Posting.class)
public class PayForOrderTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void orderStaysUnpaidUntilTheServiceIsPaid() throws Exception {
        flow.pay(12.5, "order-1");
        PaymentMethodsActivity channels = next(PaymentMethodsActivity.class);
        choose(channels, "Instalments");
        assertEquals("From 300.00 PLN only.", ShadowToast.getTextOfLatestToast());
        choose(channels, "Bank Nord");
        PaymentActivity form = next(PaymentActivity.class);
        fillAndPay(form, "jan.kowalski@");
        assertNotNull(((EditText) form.findViewById(R.id.emailEv)).getError());
        assertNull(webView(form));
        type(form, R.id.emailEv, "jan.kowalski@example.com");
        form.findViewById(R.id.payBtn).performClick();
        assertEquals("new", PaymentFlow.answerPage(waitFor(() -> webView(form))).get("status").getAsString());
        PaymentResult unpaid = finishOnResultScreen(R.string.dpsdk_payment_state_rejected);
        assertEquals(StateType.REJECTED, unpaid.getStateType());
        assertEquals("order-1", unpaid.getControl());

        flow.pay(30, "order-2");
        PaymentMethodsActivity secondChannels = next(PaymentMethodsActivity.class);
        assertEquals("Bank Nord", ((Channel) waitFor(() -> favourite(secondChannels, 0))).getName());
        choose(secondChannels, "Bank Wschodni");
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(offline).getMessage().toString().startsWith("Bank Wschodni books payments on working days only."));
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaymentActivity secondForm = next(PaymentActivity.class);
        fillAndPay(secondForm, "jan.kowalski@example.com");
        JsonObject answer = PaymentFlow.answerPage(waitFor(() -> webView(secondForm)));
        PaymentsStandIn.markPaid(answer.get("number").getAsString());
        assertEquals(StateType.COMPLETED, finishOnResultScreen(R.string.dpsdk_payment_state_executed).getStateType());
        assertEquals("[success, success]", flow.outcomes.toString());
    }

    private static Object favourite(Activity channels, int index) {
        ListAdapter adapter = ((ListView) channels.findViewById(R.id.list)).getAdapter();
        return adapter != null && adapter.getCount() > index + 2 ? adapter.getItem(index + 1) : null;
    }

    private static void choose(Activity channels, String name) {
        GridView grid = waitFor(() -> {
            GridView view = channels.findViewById(R.id.gridview);
            return view.getAdapter() != null && view.getAdapter().getCount() > 0 ? view : null;
        });
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Channel) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.getAdapter().getView(i, null, grid).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No channel " + name);
    }

    private static void fillAndPay(Activity form, String email) {
        type(form, R.id.nameEv, "Jan");
        type(form, R.id.lastNameEv, "Kowalski");
        type(form, R.id.emailEv, email);
        ((CheckBox) form.findViewById(R.id.acceptRegulationsCheckBox)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.acceptPersonalPolicyChBox)).setChecked(true);
        form.findViewById(R.id.payBtn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static WebView webView(Activity form) {
        WebView webView = form.findViewById(R.id.webView);
        return webView != null && ((PaymentFlow.Posting) org.robolectric.shadow.api.Shadow.extract(webView)).url != null ? webView : null;
    }

    /**
     * The result screen polls the payment's status until it is final; its OK button ends the
     * payment with the last result.
     */
    private PaymentResult finishOnResultScreen(int state) {
        PaymentResultActivity result = next(PaymentResultActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView status = result.findViewById(R.id.paymentStatusTv);
        waitFor(() -> status.getText().toString().equals(result.getString(state)));
        result.findViewById(R.id.rControlBtn).performClick();
        shadowOf(getMainLooper()).idle();
        return flow.events.get(flow.events.size() - 1).getPaymentResult();
    }
}
