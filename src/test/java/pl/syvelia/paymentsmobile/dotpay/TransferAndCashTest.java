/*
 * Drives three offline channels end to end in one Robolectric run, with the Posting shadow
 * configured. A bank transfer's instructions must copy the account number and open the bank site.
 * A cash payment must reject a short phone number and then offer a call. A post office slip must
 * open and then download. Each payment goes through payWith. The JSON that answerPage returns for
 * the page supplies the instruction resource URL that later checks compare against. The last
 * payment ends on the result screen, and the rule's recorded outcomes are checked once at the end.
 */
package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.answerPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.choose;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.fillAndPay;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.next;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.type;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.webView;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class TransferAndCashTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    /**
     * The application whose clipboard, started activities and download service the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void instructionsGiveTheirValuesSlipNumberAndStatus() throws Exception {
        PaymentActivity transfer = payWith("Bank transfer", "order-5");
        // Waits for the payment web view, answers it, and keeps the first instruction resource;
        // its url is what the bank web view must load later.
        JsonObject bankSite = resource(answerPage(waitFor(() -> webView(transfer))));
        // Finds the instruction row showing the account number and presses its image button; the
        // value must then be on the clipboard.
        waitFor(() -> param(transfer, "PL61 1090 1014 0000 0712 1981 2874")).findViewById(R.id.imageButton).performClick();
        assertEquals("PL61 1090 1014 0000 0712 1981 2874", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Pressing the channel holder must load the resource URL; waitFor is handed the check on
        // the bank web view's last loaded URL.
        transfer.findViewById(R.id.channelHolder).performClick();
        waitFor(() -> bankSite.get("url").getAsString().equals(shadowOf((WebView) transfer.findViewById(R.id.bankWebView)).getLastLoadedUrl()));

        PaymentActivity cash = payWith("Cash at a partner shop", "order-6");
        // payWith typed a two-digit phone for this channel, so the field shows an error and no web
        // view opens until a full number is typed and pay pressed again.
        assertNotNull(((EditText) cash.findViewById(R.id.phoneEv)).getError());
        assertNull(webView(cash));
        type(cash, R.id.phoneEv, "+48600100200");
        cash.findViewById(R.id.payBtn).performClick();
        answerPage(waitFor(() -> webView(cash)));
        // The instructions' payment button must start a dial intent with this tel: URI.
        waitFor(() -> cash.<View>findViewById(R.id.transactionPaymentBtn)).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+48221234567", dial.getDataString());

        PaymentActivity post = payWith("Post office", "order-7");
        WebView page = waitFor(() -> webView(post));
        String slip = resource(answerPage(page)).get("url").getAsString();
        // Simulates the web view starting a PDF download of the slip; the activity must then start
        // another whose data is the slip URL.
        shadowOf(page).getDownloadListener().onDownloadStart(slip, "", "", "application/pdf", 0);
        assertEquals(slip, shadowOf(post).getNextStartedActivity().getDataString());
        // Storage permissions are granted before the payment button is pressed; the
        // DownloadManager's first request must then be for the slip.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor(() -> post.<View>findViewById(R.id.transactionPaymentBtn)).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(slip, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // The result returned by finishOnResultScreen, given the rejected-state string, must be
        // REJECTED, and the rule must hold the single outcome success.
        post.findViewById(R.id.ctrlButton).performClick();
        assertEquals(StateType.REJECTED, flow.finishOnResultScreen(R.string.dpsdk_payment_state_rejected).getStateType());
        assertEquals("[success]", flow.outcomes.toString());
    }

    /**
     * Pays with the channel up to the web page; the cash channel's phone is typed wrong first.
     */
    private PaymentActivity payWith(String channel, String orderId) {
        // Starts a payment of 20 for the order, picks the channel on the methods screen and takes
        // the payment form that opens.
        flow.pay(20, orderId);
        choose(next(PaymentMethodsActivity.class), channel);
        PaymentActivity form = next(PaymentActivity.class);
        // Only channels named starting with Cash get the two-digit phone, so the form's phone
        // check can be seen failing.
        if (channel.startsWith("Cash")) {
            type(form, R.id.phoneEv, "12");
        }
        fillAndPay(form, "jan.kowalski@example.com");
        return form;
    }

    /**
     * Returns the first entry of payment_instruction.instruction_resources; a missing key or an
     * empty array throws here rather than returning null.
     */
    private static JsonObject resource(JsonObject answer) {
        return answer.getAsJsonObject("payment_instruction").getAsJsonArray("instruction_resources").get(0).getAsJsonObject();
    }

    /**
     * The row of the instructions that shows this value.
     */
    private static ViewGroup param(Activity screen, String value) {
        // Null means the row is not there yet, either because the holder is missing or because no
        // row shows the value; waitFor is given this lookup and its result is used.
        ViewGroup rows = screen.findViewById(R.id.mainHolderLl);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            // Each row is expected to hold a pt_value text view; a row without one would throw
            // here.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.pt_value)).getText().toString().equals(value)) {
                return (ViewGroup) rows.getChildAt(i);
            }
        }
        return null;
    }
}
