package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.WebViewProxyActivity;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.ExternalCreditCardsManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;

/**
 * What the card tests share beyond PaymentFlow: each test runs as in a new app process (the SDK's
 * singletons start afresh), a new user's payment settings with the saved-card manager, a card
 * registered as a host app registers it, the page that WebViewProxy posts to, and the SDK's
 * services run as the system runs them.
 */
public class CardFlow extends PaymentFlow {

    /** The app's main screen, once openCardManager has logged a new user in. */
    public ActivityController<MainNavActivity> main;
    /** What CardRegisteredCallback heard: the cards, or the failures' details. */
    public final List<Object> registered = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        super.before();
        // The SDK's singletons are reset after the base setup, so each test builds them fresh.
        newProcess();
    }

    @Override
    protected void after() {
        // main is set only by openCardManager; tests that never open it have nothing to tear down.
        if (main != null) {
            main.pause().stop().destroy();
        }
        super.after();
        // Resetting again afterwards keeps a finished test's managers from reaching the next test.
        newProcess();
    }

    /**
     * As when the app's process starts again: the SDK's managers start afresh from what is stored.
     */
    public static void newProcess() {
        try {
            // The singleton is reached through its private static field "instance"; renaming that
            // field fails here with IllegalStateException.
            Field instance = PaymentManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                // The old instance is unregistered from EventBus, so it stops receiving events
                // alongside the instance created next.
                EventBus.getDefault().unregister(instance.get(null));
            }
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ExternalCreditCardsManager.removeInstance();
    }

    /**
     * A new user's payment settings (drawer, settings): the saved-card manager, once its channel
     * check has let it offer adding a card.
     */
    public PaymentCardManagerFragment openCardManager() {
        main = AppDriver.logInAsNewUser();
        AppDriver.chooseInDrawer(main.get(), pl.raldeza.androidmobill.R.string.nav_settings);
        PaymentCardManagerFragment cards = (PaymentCardManagerFragment) AppDriver.screen(main.get())
                .getChildFragmentManager().findFragmentById(pl.raldeza.androidmobill.R.id.frameLayoutPaymentCards);
        // The channel check runs in SyncService, which only runs when started here; the add-card
        // button shows once that check is done.
        runServices();
        waitFor(() -> cards.getView().findViewById(R.id.addCreditCardBtn).getVisibility() == View.VISIBLE);
        return cards;
    }

    /**
     * Registers a card as a host app does, through PaymentManager.registerPaymentCard, with the
     * card's holder Jan Kowalski; the page answers. Returns what the page told.
     */
    public JsonObject registerCard(String number, String month, String year, String cvv) throws Exception {
        PaymentManager.getInstance().registerPaymentCard(listen(), MERCHANT, "jan.kowalski@example.com", "PLN", "en",
                new PaymentCardData(number, cvv, "Jan", "Kowalski", month, year), new CardRegisteredCallback() {
                    @Override
                    public void onSuccess(PaymentCardInfo card) {
                        registered.add(card);
                    }

                    @Override
                    public void onFailure(ErrorCode error) {
                        // Failures are stored as their detail, so registered mixes PaymentCardInfo
                        // objects and failure details.
                        registered.add(error.getDetail());
                    }
                });
        return answerProxy();
    }

    /**
     * A payment as the calling app describes one that has no form (one-click, a given channel):
     * with the payer's data and the consents to the bylaw and to processing personal data.
     */
    public static PaymentInformation order(double amount, String orderId) {
        PaymentInformation information = new PaymentInformation(MERCHANT, amount, "Ticket " + orderId, "PLN");
        // The order id doubles as the payment's control value, which later identifies the payment
        // in its result.
        information.setControl(orderId);
        Map<String, String> payer = new HashMap<>();
        payer.put("firstname", "Jan");
        payer.put("lastname", "Kowalski");
        payer.put("email", "jan.kowalski@example.com");
        information.setSenderInformation(payer);
        Map<String, String> consents = new HashMap<>();
        // "1" marks each consent as given.
        consents.put("bylaw", "1");
        consents.put("personal_data", "1");
        information.setAdditionalInformation(consents);
        return information;
    }

    /**
     * Opens the WebViewProxyActivity that the SDK started; the page that it posted to answers, and
     * the services that this starts run. Returns what the page told.
     */
    public static JsonObject answerProxy() throws Exception {
        WebViewProxyActivity proxy = next(WebViewProxyActivity.class);
        JsonObject answer = answerProxy(proxy);
        // The page's answer may start further SyncService work, which has to run before the proxy
        // finishes.
        runServices();
        waitFor(proxy::isFinishing);
        return answer;
    }

    /** The page that the WebViewProxyActivity posted to answers; returns what the page told. */
    public static JsonObject answerProxy(WebViewProxyActivity proxy) throws Exception {
        JsonObject answer = answerPage(waitFor(() -> {
            WebView view = proxy.findViewById(R.id.webview_proxy);
            // The wait ends only after the Posting shadow has recorded a URL, that is, once the
            // WebView has posted.
            return view != null && ((Posting) Shadow.extract(view)).url != null ? view : null;
        }));
        // Idling delivers the page's answer to the activity before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * Runs the SyncService starts that the SDK asked for, each on the service's own thread as the
     * system runs it; other services are left.
     */
    public static void runServices() {
        Intent intent;
        // Started intents are read until none are left; each SyncService intent runs with start id
        // 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SyncService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Taps a control that the user can tap.
     */
    public static void press(View view) {
        // performClick would fire even on a hidden or disabled view, so this asserts first that
        // the user could actually tap it.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
