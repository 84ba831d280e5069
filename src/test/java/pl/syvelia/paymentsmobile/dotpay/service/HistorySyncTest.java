/*
 * Checks how SyncService refreshes payment history. In the first test, payments left on the page
 * or paid at the bank are filled in and asked for their status. The second test shows that only
 * unfinished payments made recently are asked again, and no more than once every five minutes,
 * using lastTimeUpdate in the preferences. The test makes payments through PaymentFlow, starts or
 * directly runs the service, and reads rows back through PaymentManager.loadTransactionList.
 */
package pl.syvelia.paymentsmobile.dotpay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.fetchPage;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.message;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.webView;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import stubs.payments.PaymentsStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class HistorySyncTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    /**
     * Used both to start the service and to read back the intent it queued.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void historyRefreshFillsPaymentsLeftOnThePageAndAsksTheirStatus() throws Exception {
        // order-10 is fetched on the page but never paid, while order-11 is paid at the bank and
        // its number marked paid.
        PaymentActivity left = flow.payUpToPage("Bank transfer", "order-10");
        fetchPage(webView(left));
        PaymentActivity paidAtBank = flow.payUpToPage("Bank Nord", "order-11");
        String paid = message(fetchPage(webView(paidAtBank))).get("number").getAsString();
        PaymentsStandIn.markPaid(paid);

        // startService only queues an intent carrying the sync type, so the test runs that intent
        // itself.
        SyncService.startService(app, SyncService.SYNC_HISTORY_TRANSACTIONS);
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.SYNC_HISTORY_TRANSACTIONS, sync.getIntExtra(SyncService.PARAM_SYNC_TYPE, 0));
        run(sync);
        // The payment left on the page is stored as rejected and not interrupted, with a number as
        // long as a real one.
        PaymentResult leftResult = stored("order-10");
        assertEquals(StateType.REJECTED, leftResult.getStateType());
        assertFalse(leftResult.isTransactionInterrupted());
        assertEquals(paid.length(), leftResult.getNumber().length());
        assertEquals(paid, stored("order-11").getNumber());
        assertEquals(StateType.COMPLETED, stored("order-11").getStateType());
        // deleteRelatedOperation removes the row, leaving only order-11.
        PaymentManager.getInstance().deleteRelatedOperation(leftResult);
        assertNull(stored("order-10"));
        assertEquals(1, PaymentManager.getInstance().loadTransactionList().size());
    }

    @Test
    public void statusIsAskedAgainOnlyForRecentUnfinishedPaymentsAtMostEveryFiveMinutes() throws Exception {
        // Three rows are stored: "fresh" is new from today, "old" is new from 15 days ago, and
        // "done" is completed today. A sync with no type asks again only about "fresh", moving it
        // to rejected.
        keep("fresh", "new", 0);
        keep("old", "new", 15);
        keep("done", "completed", 0);
        run(new Intent(app, SyncService.class));
        assertEquals("rejected", stored("fresh").getStatus());
        assertEquals("new", stored("old").getStatus());
        assertEquals("completed", stored("done").getStatus());

        // A second sync right after the first leaves "later" as new. Moving lastTimeUpdate back
        // six minutes lets the next sync ask about it.
        keep("later", "new", 0);
        run(new Intent(app, SyncService.class));
        assertEquals("new", stored("later").getStatus());
        AppSDK.getInstance().getPreferencesManager().setLastTimeUpdate(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        run(new Intent(app, SyncService.class));
        assertEquals("rejected", stored("later").getStatus());
    }

    /**
     * Creates the service and calls onHandleIntent on the test thread, so the sync is finished
     * before the assertions run.
     */
    private static void run(Intent sync) {
        Robolectric.buildService(SyncService.class, sync).create().get().onHandleIntent(sync);
    }

    /**
     * A payment made on the page that the history keeps with this status, made days ago.
     */
    private static void keep(String control, String status, int daysAgo) throws Exception {
        // Pays on the page to get a real token and number, then stores a history row carrying the
        // given status.
        JsonObject made = PaymentFlow.payOnPage(control);
        PaymentResult result = new PaymentResult();
        result.setControl(control);
        result.setStatus(status);
        result.setRecipientId(PaymentFlow.MERCHANT);
        result.setPaymentLanguage("en");
        result.setToken(made.get("token").getAsString());
        result.setNumber(made.get("number").getAsString());
        // The creation time is daysAgo days before now, formatted without a zone, so in local
        // time.
        result.setCreation_datetime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))));
        AppSDK.getInstance().getDBHelper().updatePaymentResult(result);
    }

    /**
     * Returns the first history row with this control, or null when there is none.
     */
    private static PaymentResult stored(String control) {
        for (PaymentResult result : PaymentManager.getInstance().loadTransactionList()) {
            if (control.equals(result.getControl())) {
                return result;
            }
        }
        return null;
    }
}
