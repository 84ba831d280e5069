/*
 * Checks the account top-up reached from the home grid. The first test removes the saved session
 * token and expects the top-up to be refused with a toast and the preferences screen. It then
 * restores the token, checks how the amount field formats what is typed, and pays through the
 * payment module's screens until the success toast. The second test checks that a refused order, a
 * stopped payment service and an unpaid payment each end in an error toast, with Pay still
 * clickable. The PaymentFlow rule and its Posting shadow drive the payment screens, while
 * openTopUp and type enter the amount.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.answerPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.choose;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.fillAndPay;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.webView;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.preferences.PreferencesFragment;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import stubs.payments.PaymentsStandIn;

/** Top up the account from the home grid: an order on the backend, paid through the payments module. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class TopUpTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void topUpNeedsTheDeviceTokenAndPaysTheTypedAmountForTheOrder() throws Exception {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        // The token is read before it is removed, so the same session can be saved back once the
        // refusal has been checked.
        AuthToken session = AuthToken.newInstanceFromPreferences();
        AuthToken.removeFromPreferences();
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.function_charge_account));
        assertEquals("Musisz być zalogowany, żeby móc doładowac konto", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main) instanceof PreferencesFragment);

        // Restores the session; without it the next tap would meet the same refusal.
        session.saveToPreferences();
        View topUp = openTopUp(main, "1250");
        EditText cash = topUp.findViewById(R.id.editTextCash);
        // Typed digits are read as grosze, so "1250" shows as 12,50. Only the start of the text is
        // checked.
        assertTrue(cash.getText().toString().startsWith("12,50"));
        // Letters pasted at the end are dropped, and the field goes on formatting what is typed.
        cash.setText(cash.getText() + "abc");
        cash.setSelection(cash.length());
        // Lets the main looper's queued work run, so the pasted letters are handled before the
        // next edit is made.
        shadowOf(Looper.getMainLooper()).idle();
        cash.getText().append("5");
        shadowOf(Looper.getMainLooper()).idle();
        // The letters are gone and the new digit joins the others: 1250 followed by 5 gives 12505
        // grosze, shown as 125,05.
        assertTrue(cash.getText().toString().startsWith("125,05"));
        // Puts the amount back to 12,50 before paying, so the paid amount can be checked below.
        type(topUp, "1250");
        tap(topUp, main.getString(R.string.pay));
        choose(next(PaymentMethodsActivity.class), "Bank Nord");
        PaymentActivity form = next(PaymentActivity.class);
        fillAndPay(form, "jan.kowalski@example.com");
        // The payment's details are read from the payment web page once it exists. The amount
        // arrives as 12.50, with a dot.
        JsonObject payment = answerPage(waitFor(() -> webView(form)));
        assertEquals("12.50", payment.get("amount").getAsString());
        assertEquals("Doładowanie konta Mobill", payment.get("description").getAsString());
        // Marking this payment number paid in PaymentsStandIn is what lets the flow end on the
        // executed state.
        PaymentsStandIn.markPaid(payment.get("number").getAsString());
        PaymentFlow.endOnResultScreen(R.string.dpsdk_payment_state_executed);
        // Only after the executed result screen does the app show the charged-up toast.
        assertEquals(main.getString(R.string.account_charged_up), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOrderAnUnreachablePaymentServiceAndAnUnpaidPaymentAreShownAndPayWorksAgain() throws Exception {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        // An amount of 0 ends in the order-processing error toast.
        View topUp = openTopUp(main, "0");
        tap(topUp, main.getString(R.string.pay));
        AppDriver.waitUntil(() -> "Błąd przetworzenia zamówienia".equals(ShadowToast.getTextOfLatestToast()));
        // Pay is clickable again after the failure, which allows the retries below.
        assertTrue(topUp.findViewById(R.id.buttonPay).isClickable());

        type(topUp, "500");
        // With PaymentsStandIn stopped, the order cannot be paid and the generic failure toast
        // appears.
        PaymentsStandIn.stop();
        tap(topUp, main.getString(R.string.pay));
        AppDriver.waitUntil(() -> main.getString(R.string.couldnt_charge_up_account).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(topUp.findViewById(R.id.buttonPay).isClickable());

        PaymentsStandIn.start();
        tap(topUp, main.getString(R.string.pay));
        // An unpaid payment, with the service running again, ends in the same failure toast as an
        // unreachable service.
        PaymentFlow.payStartedPayment(false);
        assertEquals(main.getString(R.string.couldnt_charge_up_account), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the top-up from the home grid and types the amount, in grosze as the field takes it. */
    private static View openTopUp(MainNavActivity main, String amount) {
        // Fails at once if the tap does not open the top-up screen; the returned view is that
        // screen's root.
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.function_charge_account));
        assertTrue(screen(main) instanceof AddFundsFragment);
        View topUp = screen(main).getView();
        type(topUp, amount);
        return topUp;
    }

    private static void type(View topUp, String amount) {
        ((EditText) topUp.findViewById(R.id.editTextCash)).setText(amount);
        // Lets queued main-looper work run, so the field's text is settled before the caller reads
        // it or taps Pay.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
