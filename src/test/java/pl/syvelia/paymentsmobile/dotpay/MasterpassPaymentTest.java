package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.answerPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.choose;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.fillAndPay;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.tapFavourite;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.webView;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import stubs.payments.PaymentsStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class MasterpassPaymentTest {

    private static final String PHONE = "+48500600700";

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void newUserSignsUpWithTheSmsCodeAndPaysThenChoosesTheSecondCard() throws Exception {
        // The app sets no wallet callback: the test does the calling app's part.
        PaymentManager.getInstance().setMasterpassPaymentCallback(activity -> PaymentManager.getInstance().authorizationCreateResult(true));
        MasterpassActivity wallet = openWallet(15, "order-w1", false);
        startSignUp(wallet);
        String code = waitFor(() -> PaymentsStandIn.smsCode(PHONE));
        // Picks a code that always differs from the real one (111111 unless the real one is
        // 111111, then 222222), so sign-up is refused with a toast before the real code is
        // entered.
        signUp(wallet, code.equals("111111") ? "222222" : "111111");
        toast(wallet, R.string.masterpass_error_create_account);
        signUp(wallet, code);
        addCard(wallet, "123");
        // Card id 1 is the wallet's only card so far; marking the payment paid lets the result
        // screen reach the executed state.
        PaymentsStandIn.markPaid(payWithWalletCard("1").get("number").getAsString());
        flow.finishOnResultScreen(R.string.dpsdk_payment_state_executed);

        // The owner adds a second card at the wallet's own site; the next payment lists both.
        PaymentsStandIn.addWalletCard(PHONE, "4111111111111111", "12/30", "321");
        flow.pay(20, "order-w2");
        // Channel 250 is the one openWallet taps among the favourites, so this reaches the wallet
        // without choosing it by name.
        tapFavourite(next(PaymentMethodsActivity.class), 250);
        // The wallet screen needs no input for a signed-up payer: it starts the payment form by
        // itself.
        next(MasterpassActivity.class);
        PaymentActivity form = next(PaymentActivity.class);
        RecyclerView cards = waitFor(() -> {
            RecyclerView list = form.findViewById(R.id.creditCardsList);
            return list != null && list.getChildCount() == 2 ? list : null;
        });
        assertEquals("**** **** **** 1111", ((TextView) cards.getChildAt(1).findViewById(R.id.maskedNumTv)).getText().toString());
        cards.getChildAt(1).performClick();
        payWithWalletCard("2");
        // The second payment gets no result screen, so only the first payment's success has been
        // reported.
        assertEquals("[success]", flow.outcomes.toString());
    }

    @Test
    public void theWalletGoesOnOnlyAsTheAppAnswers() {
        // With no callback set, the wallet can only show the toast and stays open for the next
        // answer.
        PaymentManager.getInstance().setMasterpassPaymentCallback(null);
        MasterpassActivity wallet = openWallet(15, "order-h1", false);
        startSignUp(wallet);
        waitFor(() -> "Implement MasterpassPaymentCallback in app".equals(ShadowToast.getTextOfLatestToast()));

        // Refusing authorization sends the payer on to the payment form, which finishes at once.
        PaymentManager.getInstance().setMasterpassPaymentCallback(activity -> PaymentManager.getInstance().authorizeUserWithResult(false, activity));
        click(wallet, R.id.masterpassWalletNoBtn);
        assertTrue(next(PaymentActivity.class).isFinishing());
        // A refused create result finishes the wallet screen itself.
        PaymentManager.getInstance().setMasterpassPaymentCallback(activity -> PaymentManager.getInstance().authorizationCreateResult(false));
        click(wallet, R.id.masterpassWalletNoBtn);
        waitFor(wallet::isFinishing);
        assertEquals("[failure, failure]", flow.outcomes.toString());
        // The two failures come in the order of the callbacks set above: the refused authorization
        // gives AUTHENTICATION_ERROR, the refused create result gives CANCELED.
        assertEquals(ProcessResultType.AUTHENTICATION_ERROR, flow.events.get(0).getErrorResult().getProcessResultType());
        assertEquals(ProcessResultType.CANCELED, flow.events.get(1).getErrorResult().getProcessResultType());
    }

    @Test
    public void aCardTheWalletRefusesFallsBackToTheCardFormAndTheNextPaymentLogsIn() throws Exception {
        PaymentManager.getInstance().setMasterpassPaymentCallback(activity -> PaymentManager.getInstance().authorizationCreateResult(true));
        MasterpassActivity wallet = openWallet(15, "order-l1", false);
        startSignUp(wallet);
        signUp(wallet, waitFor(() -> PaymentsStandIn.smsCode(PHONE)));
        // After the refusal the payment form opens with its own card number field shown.
        addCard(wallet, "12"); // a CVC2 that the wallet refuses
        assertTrue(next(PaymentActivity.class).findViewById(R.id.credit_card_numberEv).isShown());

        // The card id posted later is 1, because the refused card was never stored; this card
        // becomes the wallet's first.
        PaymentsStandIn.addWalletCard(PHONE, "4111111111111111", "12/30", "321");
        PaymentsStandIn.setWalletPassword(PHONE, "Haslo-123");
        // The app still has the payer's phone; the wallet knows it and asks for one of its cards.
        MasterpassActivity logIn = openWallet(20, "order-l2", true);
        enter(logIn, R.id.masterpass_cardnumber, "4111111111111111");
        click(logIn, R.id.masterpassWalletLoginBtn);
        // The password differs from the stored one only in the case of its first letter, so login
        // must fail with the wallet-login toast.
        enter(logIn, R.id.masterpassPassword, "haslo-123");
        click(logIn, R.id.masterpassWalletNextBtn);
        toast(logIn, R.string.masterpass_error_wallet_login);
        // Clicking the OTP field sends a one-time password; the send-again view shows once it has
        // been sent.
        click(logIn, R.id.masterpassOTP);
        waitFor(() -> logIn.findViewById(R.id.masterpassSendAgain));
        String otp = PaymentsStandIn.oneTimePassword(PHONE);
        // The same always-wrong pick as for the SMS code, so the OTP error toast comes before the
        // right password is entered.
        enter(logIn, R.id.masterpassOTP, otp.equals("111111") ? "222222" : "111111");
        click(logIn, R.id.masterpassWalletNextBtn);
        toast(logIn, R.string.masterpass_error_otp);
        enter(logIn, R.id.masterpassOTP, otp);
        click(logIn, R.id.masterpassWalletNextBtn);
        payWithWalletCard("1");
    }

    /**
     * Starts paying for an order and chooses the wallet (from the favourites once it was used).
     */
    private MasterpassActivity openWallet(double amount, String orderId, boolean favourite) {
        // pay closes any screens left from an earlier payment first, so next sees only this
        // payment's screens.
        flow.pay(amount, orderId);
        PaymentMethodsActivity channels = next(PaymentMethodsActivity.class);
        if (favourite) {
            tapFavourite(channels, 250);
        } else {
            choose(channels, "Masterpass wallet");
        }
        return next(MasterpassActivity.class);
    }

    /**
     * A payer whose phone the payment does not carry gives it, then signs up for a wallet.
     */
    private static void startSignUp(Activity wallet) {
        // The local part of PHONE; the number is not carried by the payment, so the payer types
        // it.
        enter(wallet, R.id.masterpassPhoneNumber, "500600700");
        click(wallet, R.id.masterpassWalletNextBtn);
        // The No button here takes the sign-up path.
        click(wallet, R.id.masterpassWalletNoBtn);
    }

    private static void signUp(Activity wallet, String smsCode) {
        enter(wallet, R.id.registration_firstname, "Jan");
        enter(wallet, R.id.registration_lastname, "Kowalski");
        enter(wallet, R.id.registration_email, "jan.kowalski@example.com");
        enter(wallet, R.id.registration_otp, smsCode);
        // All consents, then the optional marketing one taken back: the terms stay accepted.
        ((CheckBox) wallet.findViewById(R.id.checkAllChBox)).setChecked(true);
        ((CheckBox) wallet.findViewById(R.id.termsOfpaymentChBox2)).setChecked(false);
        // The pay button stays enabled with the marketing consent cleared, because the required
        // consents are still checked.
        assertTrue(wallet.findViewById(R.id.masterpassClientBtn).isEnabled());
        click(wallet, R.id.masterpassClientBtn);
    }

    private static void addCard(Activity wallet, String cvv) {
        enter(wallet, R.id.masterpass_cardnumber, "5500000000000004");
        enter(wallet, R.id.masterpass_CVV, cvv);
        ((Spinner) wallet.findViewById(R.id.card_spinner_month)).setSelection(12);
        ((Spinner) wallet.findViewById(R.id.card_spinner_year)).setSelection(3);
        click(wallet, R.id.masterpassWalletNextBtn);
    }

    /**
     * Pays on the payment form that the wallet opens; the page must take the wallet's session
     * and this card.
     */
    private static JsonObject payWithWalletCard(String cardId) throws Exception {
        // The wallet has started the payment form, which next opens.
        PaymentActivity form = next(PaymentActivity.class);
        fillAndPay(form, "jan.kowalski@example.com");
        WebView page = waitFor(() -> webView(form));
        // The body the web view was asked to post, as the Posting shadow recorded it.
        String posted = new String(((PaymentFlow.Posting) Shadow.extract(page)).body, StandardCharsets.UTF_8);
        // Requires a non-empty session token, then this card id, then the PAYMENT action, adjacent
        // and in that order inside the form data; the body is the failure message.
        assertTrue(posted, posted.matches(".*&masterpass_session_token=[^&]+&masterpass_card_id=" + cardId + "&masterpass_action_type=PAYMENT&.*"));
        JsonObject answer = answerPage(page);
        // Status new means the page took the payment but it is not yet paid.
        assertEquals(answer.toString(), "new", answer.get("status").getAsString());
        return answer;
    }

    private static void enter(Activity activity, int id, String text) {
        ((TextView) waitFor(() -> activity.findViewById(id))).setText(text);
    }

    /**
     * Polls until the newest toast shows this string resource; an older toast with the same text
     * would also pass.
     */
    private static void toast(Activity activity, int message) {
        waitFor(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the view exists, is shown and is enabled, so a click never lands on a hidden or
     * disabled button; then idles the looper so its effects run.
     */
    private static void click(Activity activity, int id) {
        View view = waitFor(() -> {
            View found = activity.findViewById(id);
            return found != null && found.isShown() && found.isEnabled() ? found : null;
        });
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
