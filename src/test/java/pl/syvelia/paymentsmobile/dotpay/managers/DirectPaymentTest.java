/*
 * Pays a given channel id directly through PaymentManager.payment and follows three orders.
 * Channel 73 is answered by the proxy and ends rejected. Card channel 248, given card data with a
 * past expiry, is refused with REQUIRED_PARAMETERS_NOT_PRESENT. Channel 11 is paid after
 * getChannels and shown in WebViewProxyActivity. flow.outcomes records each order's outcome in
 * turn, and flow.events holds the matching results.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import static org.junit.Assert.assertEquals;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.order;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.syvelia.paymentsmobile.dotpay.CardFlow;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.WebViewProxyActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class DirectPaymentTest {

    @Rule
    public final CardFlow flow = new CardFlow();

    @Test
    public void aGivenChannelIsPaidWithoutTheChannelListAndItsRefusalOrInstructionsReachTheApp() throws Exception {
        Activity app = flow.listen();
        // Amount 15 on channel 73, with no channel list fetched beforehand.
        PaymentManager.getInstance().payment(app, 73, order(15, "order-30"));
        String number = CardFlow.answerProxy().get("number").getAsString();
        // The number the proxy answered with equals what checkOperationTokenResult returns for the
        // same merchant, amount "15", currency "PLN", control "order-30" and channel "73".
        assertEquals(number, PaymentManager.getInstance().checkOperationTokenResult(PaymentFlow.MERCHANT, "15", "PLN", "order-30", "73").getNumber());
        // A rejected payment still counts as "success" in flow.outcomes, since the result reached
        // the app.
        assertEquals(StateType.REJECTED, flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected).getStateType());

        PaymentInformation expired = order(15, "order-31");
        // The card data carries an expiry of 01/2020. The answer that follows is
        // REQUIRED_PARAMETERS_NOT_PRESENT, not a payment.
        expired.getAdditionalInformation().put("credit_card_number", "4111 1111 1111 1111");
        expired.getAdditionalInformation().put("credit_card_security_code", "123");
        expired.getAdditionalInformation().put("credit_card_expiration_date_month", "01");
        expired.getAdditionalInformation().put("credit_card_expiration_date_year", "2020");
        PaymentManager.getInstance().payment(app, 248, expired);
        assertEquals("REQUIRED_PARAMETERS_NOT_PRESENT", CardFlow.answerProxy().get("error_code").getAsString());
        // The refusal is the second outcome, so its event sits at index 1.
        assertEquals("[success, failure]", flow.outcomes.toString());
        assertEquals(ProcessResultType.REQUIRED_PARAMETERS_NOT_PRESENT, flow.events.get(1).getErrorResult().getProcessResultType());

        // This time the channel list is fetched first, and the payment opens a
        // WebViewProxyActivity whose brand label reads "Bank transfer".
        PaymentManager.getInstance().getChannels(PaymentFlow.MERCHANT, "15", "PLN");
        PaymentManager.getInstance().payment(app, 11, order(15, "order-32"));
        WebViewProxyActivity transfer = next(WebViewProxyActivity.class);
        CardFlow.answerProxy(transfer);
        assertEquals("Bank transfer", waitFor(() -> transfer.<TextView>findViewById(R.id.brandNameTv)).getText().toString());
        // Pressing the control button carries the payment on to the result screen, which adds a
        // third outcome, "success".
        transfer.findViewById(R.id.ctrlButton).performClick();
        assertEquals(StateType.REJECTED, flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected).getStateType());
        assertEquals("[success, failure, success]", flow.outcomes.toString());
    }
}
