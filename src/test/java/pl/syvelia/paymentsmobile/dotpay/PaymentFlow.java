package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import pl.raldeza.androidmobill.MyApplication;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;
import stubs.payments.PaymentsStandIn;

/**
 * What the payment tests share: the payments stand-in, a payment started as the app's MakePayment
 * starts it (the app's MyApplication has set up the SDK), the screens that the SDK opens, and
 * the web payment page, fetched from the stand-in with what the web view posted and answered
 * through the page's JavaScript bridge as its script does.
 */
public class PaymentFlow extends ExternalResource {

    /**
     * The merchant id that both the form payments and payOnPage post, and that the lookups use.
     */
    public static final String MERCHANT = "700000";
    /**
     * Every screen built by next(), in order, so close() can end them. Static, because next() is
     * static.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    /**
     * (?s) lets "." cross line breaks, so the page's script may span lines. Group 1 is the quoted
     * argument of notifyMessage. If the page has no such call, replaceAll returns the whole page
     * and the Base64 decode throws.
     */
    private static final String MESSAGE = "(?s).*notifyMessage\\('([^']*)'\\).*";

    /** What the SDK reported to the app, in order: "success" or "failure" with its event. */
    public final List<String> outcomes = new ArrayList<>();
    /**
     * Matches outcomes index for index; events.get(2) is the third report.
     */
    public final List<PaymentEndedEventArgs> events = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        PaymentsStandIn.start();
        DotPayInvoker.reset();
    }

    @Override
    protected void after() {
        close(false);
        PaymentsStandIn.stop();
    }

    /**
     * Starts paying for an order as MakePayment does; the SDK's screens of an earlier payment are
     * gone by then.
     */
    public void pay(double amount, String orderId) {
        // Screens left from an earlier payment are destroyed without any report to the callback.
        close(false);
        // Each payment gets a new host screen and a new callback; outcomes and events still carry
        // the earlier reports.
        Activity host = listen();
        // The description is "Ticket " plus the order id, e.g. "Ticket order-1". The control is
        // the order id, which comes back in the PaymentResult.
        PaymentInformation information = new PaymentInformation(MERCHANT, amount, "Ticket " + orderId, "PLN");
        information.setControl(orderId);
        PaymentManager.getInstance().initialize(host, information);
    }

    /**
     * Sets the SDK up as the app does and records what it reports; returns a host screen.
     */
    public Activity listen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK parameters are set again for each payment, as the app sets them before paying.
        MyApplication.setDotPayParameters();
        PaymentManager.getInstance().setPaymentManagerCallback(new PaymentManagerCallback() {
            @Override
            public void onPaymentSuccess(PaymentEndedEventArgs args) {
                outcomes.add("success");
                events.add(args);
            }

            @Override
            public void onPaymentFailure(PaymentEndedEventArgs args) {
                outcomes.add("failure");
                events.add(args);
            }
        });
        return host;
    }

    /**
     * Opens the next screen that the SDK started, which must be of this type; screens that have
     * finished are closed first, as the system would.
     */
    public static <T extends Activity> T next(Class<T> type) {
        // The started intent may only appear after looper work, hence the wait.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Fails at once if the SDK opened a different screen than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Finished screens are closed before the new one is built, so at most the unfinished ones
        // stay alive.
        close(true);
        // The screen is built from the SDK's own intent, so its extras reach the activity.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    private static void close(boolean finishedOnly) {
        // Removal goes through the iterator; removing from SCREENS directly while looping would
        // throw ConcurrentModificationException.
        for (Iterator<ActivityController<?>> screens = SCREENS.iterator(); screens.hasNext(); ) {
            ActivityController<?> screen = screens.next();
            if (!finishedOnly || screen.get().isFinishing()) {
                // pause, stop, destroy: the order the system takes a resumed screen down.
                screen.pause().stop().destroy();
                screens.remove();
            }
        }
    }

    /**
     * Runs the main looper until the value is there (not null, not false): the SDK's network
     * calls, loaders and threads answer on it.
     */
    public static <T> T waitFor(Callable<T> value) {
        // 30 s in all, checked every 20 ms after idling the looper, e.g. at most about 1500
        // checks.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                // Idling first runs whatever the SDK posted to the main thread before the value is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                T result = value.call();
                // Boolean.FALSE counts as not there yet, so boolean conditions can be awaited too.
                if (result != null && !Boolean.FALSE.equals(result)) {
                    return result;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Only checked exceptions from the value are wrapped. The timeout AssertionError is an
            // Error, so it is not caught here and passes through unchanged.
            throw new AssertionError(e);
        }
    }

    public static void type(Activity root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static Object favourite(Activity channels, int index) {
        ListAdapter adapter = ((ListView) channels.findViewById(R.id.list)).getAdapter();
        // Favourites start at position 1. Item index+1 counts only when the list has more than
        // index+2 items, e.g. index 0 needs at least 3 items.
        return adapter != null && adapter.getCount() > index + 2 ? adapter.getItem(index + 1) : null;
    }

    /**
     * Taps the channel among the favourites of the channel list, as the list's touch listener sees
     * a tap.
     */
    public static void tapFavourite(Activity channels, int channelId) {
        waitFor(() -> favourite(channels, 0));
        ListView list = channels.findViewById(R.id.list);
        int position = 1;
        // Searching starts at the first favourite, position 1.
        while (((Channel) list.getItemAtPosition(position)).getId() != channelId) {
            position++;
        }
        // getChildAt counts only the rows on screen, so the list position is shifted by the first
        // visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP land in the middle of the row, 10 px from its left. The list's touch
            // listener, not its item click, is what reacts.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 10, row.getTop() + row.getHeight() / 2f, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void choose(Activity channels, String name) {
        // The grid fills asynchronously; an empty adapter means the channels have not loaded yet.
        GridView grid = waitFor(() -> {
            GridView view = channels.findViewById(R.id.gridview);
            return view.getAdapter() != null && view.getAdapter().getCount() > 0 ? view : null;
        });
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Channel) grid.getAdapter().getItem(i)).getName().equals(name)) {
                // A new row view is built and clicked, so the click reaches the channel's own row
                // listener.
                grid.getAdapter().getView(i, null, grid).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The channel is not in the grid, e.g. the name is misspelled or the channel is missing
        // for this amount.
        throw new AssertionError("No channel " + name);
    }

    public static void fillAndPay(Activity form, String email) {
        type(form, R.id.nameEv, "Jan");
        type(form, R.id.lastNameEv, "Kowalski");
        type(form, R.id.emailEv, email);
        ((CheckBox) form.findViewById(R.id.acceptRegulationsCheckBox)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.acceptPersonalPolicyChBox)).setChecked(true);
        form.findViewById(R.id.payBtn).performClick();
        // Idling lets the form post its page, or show its errors, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pays for the order with the channel up to the web payment page, leaving out the e-mail
     * once, which the form refuses.
     */
    public PaymentActivity payUpToPage(String channel, String orderId) {
        // The amount is 15, the same as payOnPage posts.
        pay(15, orderId);
        choose(next(PaymentMethodsActivity.class), channel);
        PaymentActivity form = next(PaymentActivity.class);
        // The empty e-mail is refused before anything is posted; the second tap then posts the
        // page.
        fillAndPay(form, "");
        assertNotNull(((EditText) form.findViewById(R.id.emailEv)).getError());
        type(form, R.id.emailEv, "jan.kowalski@example.com");
        form.findViewById(R.id.payBtn).performClick();
        waitFor(() -> webView(form));
        return form;
    }

    public static WebView webView(Activity form) {
        WebView webView = form.findViewById(R.id.webView);
        // A view counts as ready only after postUrl has stored a url.
        return webView != null && ((Posting) Shadow.extract(webView)).url != null ? webView : null;
    }

    /** Ends the payment on the result screen: what the SDK then reported to this flow. */
    public PaymentResult finishOnResultScreen(int state) {
        endOnResultScreen(state);
        // The report added last in events is the one from the payment just ended.
        return events.get(events.size() - 1).getPaymentResult();
    }

    /**
     * The result screen polls the payment's status until it is final and shows its amount; its OK
     * button ends the payment with the last result, to the callback that the payer set, and the
     * screen is gone, as the system ends it, before its status requests still under way answer.
     */
    public static void endOnResultScreen(int state) {
        PaymentResultActivity result = next(PaymentResultActivity.class);
        // One second of looper time runs the delayed status polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView status = result.findViewById(R.id.paymentStatusTv);
        waitFor(() -> status.getText().toString().equals(result.getString(state)));
        // The amount reads like "12.50 PLN": digits, exactly two decimals, then a three-letter
        // currency.
        assertTrue(((TextView) result.findViewById(R.id.pd_amountTv)).getText().toString().matches("\\d+\\.\\d\\d [A-Z]{3}"));
        result.findViewById(R.id.rControlBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result screen is destroyed after OK, before any status request still under way can
        // answer.
        close(true);
    }

    /**
     * Pays with the bank channel for the payment that the app started, up to its result screen,
     * which it closes; the payer pays on the page only when told to.
     */
    public static void payStartedPayment(boolean paid) throws Exception {
        choose(next(PaymentMethodsActivity.class), "Bank Nord");
        PaymentActivity form = next(PaymentActivity.class);
        fillAndPay(form, "jan.kowalski@example.com");
        JsonObject answer = answerPage(waitFor(() -> webView(form)));
        if (paid) {
            PaymentsStandIn.markPaid(answer.get("number").getAsString());
        }
        // If the payment is not marked paid, it ends rejected.
        endOnResultScreen(paid ? R.string.dpsdk_payment_state_executed : R.string.dpsdk_payment_state_rejected);
    }

    /**
     * The page that the stand-in answers to what the web view posted; its script's message is
     * handed to the web view's JavaScript bridge. Returns the message.
     */
    public static JsonObject answerPage(WebView webView) throws Exception {
        String page = fetchPage(webView);
        Object bridge = ((Posting) Shadow.extract(webView)).getJavascriptInterface("Android");
        // The bridge class may not be public, so the method is made accessible before it is
        // invoked.
        Method notifyMessage = bridge.getClass().getMethod("notifyMessage", String.class);
        notifyMessage.setAccessible(true);
        // The bridge receives the argument still encoded, as the page's script passes it.
        notifyMessage.invoke(bridge, page.replaceAll(MESSAGE, "$1"));
        return message(page);
    }

    /**
     * What the page's script tells the app.
     */
    public static JsonObject message(String page) {
        // The captured argument is Base64 of UTF-8 JSON.
        byte[] json = Base64.getDecoder().decode(page.replaceAll(MESSAGE, "$1"));
        return new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Fetches the page from the stand-in with what the web view posted, as the web view does.
     */
    public static String fetchPage(WebView webView) throws Exception {
        Posting posting = Shadow.extract(webView);
        // The page is posted with the same url and bytes the web view received.
        return post(posting.url, posting.body);
    }

    /**
     * A payment that a payer makes on the test payment page with the bank channel, outside the
     * app; returns what the page tells.
     */
    public static JsonObject payOnPage(String control) throws Exception {
        // The amount is 15 and the channel 73; the lookup test later finds this payment as "15.0"
        // on channel "73".
        return message(post(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST, ("amount=15&id=" + MERCHANT + "&currency=PLN&lang=en"
                + "&description=Ticket&channel=73&firstname=Jan&lastname=Kowalski&email=jan%40example.com&bylaw=1&personal_data=1"
                + "&control=" + control).getBytes(StandardCharsets.UTF_8)));
    }

    private static String post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the connection send the body as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop; a 4096-byte buffer
            // never reads 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                page.write(buffer, 0, n);
            }
        }
        // The page is decoded as UTF-8, as message() expects.
        return new String(page.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Robolectric's web view, which also keeps what was posted to it and, as a web view does, tells
     * its client that the posted page started.
     */
    @Implements(WebView.class)
    public static class Posting extends ShadowWebView {
        public String url;
        /**
         * These stay null until postUrl runs; webView() relies on that.
         */
        public byte[] body;
        @RealObject
        private WebView view;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            this.body = postData;
            if (getWebViewClient() != null) {
                // The favicon is null, and the page-started callback fires only when a client is
                // set.
                getWebViewClient().onPageStarted(view, url, null);
            }
        }
    }
}
