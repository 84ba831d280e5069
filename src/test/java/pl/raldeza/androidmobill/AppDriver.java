package pl.raldeza.androidmobill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.start.views_presenters.StartActivity;
import pl.selritia.androidmobill.Preferences;
import stubs.backend.BackendServer;

/**
 * Drives the app as its user does, against the backend stand-in, for the job tests: one stand-in
 * for the whole test run, a new account per test, and the app opened at its launcher activity.
 */
public final class AppDriver {
    public static final String PASSWORD = "tajne123";
    /**
     * Counts accounts in this run; newPhone uses it as the last two digits.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    /**
     * The key under which the app stores the time of its last session refresh.
     */
    private static final String LAST_REFRESH = "preferences_last_session_refresh_date";
    private static BackendServer backend;

    private AppDriver() {
    }

    public static synchronized BackendServer backend() {
        // Started lazily, once for the whole JVM. synchronized stops parallel tests from starting
        // a second server.
        if (backend == null) {
            try {
                backend = BackendServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Runs the main looper until the condition holds: the app's Rx work answers on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 30 s of wall time. The looper is idled before each check, so work
        // already posted counts.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                // A short pause gives the background threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone number (without the 48 prefix) that no other account of this run has. */
    public static String newPhone() {
        // Always nine digits starting with 7. For example, a millisecond clock ending in 123456
        // and counter 7 give 700000000 + 12345600 + 7 = 712345607.
        return String.valueOf(700000000 + (System.currentTimeMillis() % 1000000) * 100 + ACCOUNTS.incrementAndGet() % 100);
    }

    /**
     * Makes a confirmed account on the stand-in, as the user did earlier on another device, and
     * accepts its required regulations when asked to; returns its e-mail.
     */
    public static String newAccount(String phone, boolean acceptRegulations) {
        String email = "user" + phone + "@example.com";
        JsonObject registered = register(phone);
        // The device token from registering identifies that other device in the calls below.
        String device = registered.getAsJsonObject("data").getAsJsonObject("auth_token").get("device").getAsString();
        long userId = registered.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsLong();
        JsonObject confirm = new JsonObject();
        confirm.addProperty("user_id", userId);
        // The confirmation code is the one the server recorded as sent by SMS to this phone.
        confirm.addProperty("confirm_code", backend.smsCode(phone));
        call("POST", "api/v1/confirm-phone-number", device, confirm);
        if (acceptRegulations) {
            // Only required regulations are accepted; optional ones stay open.
            for (com.google.gson.JsonElement regulation : call("GET", "api/v1/mobill-regulations", device, null).getAsJsonArray("data")) {
                JsonObject r = regulation.getAsJsonObject();
                if (r.get("is_required").getAsBoolean()) {
                    call("POST", "api/v1/mobill-regulations?regulation_id=" + r.get("id").getAsLong(), device, null);
                }
            }
        }
        // Logs the other device out once the setup is done.
        call("POST", "api/v1/logout-user", device, null);
        return email;
    }

    /** Registers an account on the stand-in from another device, its phone left unconfirmed; returns its e-mail. */
    public static String newUnconfirmedAccount(String phone) {
        register(phone);
        // Built the same way as in register, so it matches the account's e-mail.
        return "user" + phone + "@example.com";
    }

    private static JsonObject register(String phone) {
        // Makes sure the server is listening before the call uses its port.
        backend();
        JsonObject user = new JsonObject();
        user.addProperty("phone_prefix", "48");
        user.addProperty("phone", phone);
        user.addProperty("email", "user" + phone + "@example.com");
        user.addProperty("password", PASSWORD);
        JsonObject body = new JsonObject();
        body.add("user", user);
        return call("POST", "api/v1/register-user", null, body);
    }

    /** Opens the app at its launcher activity and waits out the logo. */
    public static ActivityController<StartActivity> openApp() {
        backend();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Advances two seconds of looper time, so the logo's delayed step runs without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start;
    }

    /** Types the phone and password into the login form of the opened app and presses log in. */
    public static void typeLogin(StartActivity start, String phone, String password) {
        ((EditText) start.findViewById(R.id.editTextPhone)).setText(phone);
        ((EditText) start.findViewById(R.id.editTextPassword)).setText(password);
        start.findViewById(R.id.buttonLogin).performClick();
    }

    /** The text views that a user sees under root (with a text or a hint), in screen order. */
    public static List<TextView> visibleTexts(View root) {
        List<TextView> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A text view with neither text nor hint shows nothing, so it is left out.
        if (root instanceof TextView && (((TextView) root).length() > 0 || ((TextView) root).getHint() != null)) {
            texts.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts that a user sees under root, in screen order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        visibleTexts(root).forEach(text -> texts.add(text.getText().toString()));
        return texts;
    }

    /** The list's item at the position, scrolled to as the user would. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder is bound only after the looper runs the scroll.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message of the dialog shown last, or null when none is showing (a progress circle aside). */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A progress dialog is never reported as the message.
        boolean shown = dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        TextView message = shown ? dialog.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    /** Follows the activity that the given one started, as Android would. */
    public static <T extends android.app.Activity> ActivityController<T> follow(android.app.Activity from, Class<T> expected) {
        // Waits up to 30 s. getNextStartedActivity below consumes the intent, so each start is
        // followed only once.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        // Built with the started intent, so the new activity receives its extras.
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** A new account with its regulations accepted, logged in from the start screen: the main screen. */
    public static ActivityController<MainNavActivity> logInAsNewUser() {
        String phone = newPhone();
        newAccount(phone, true);
        StartActivity start = openApp().get();
        typeLogin(start, phone, PASSWORD);
        ActivityController<MainNavActivity> main = follow(start, MainNavActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs the given account in from the app's start: the main screen. */
    public static ActivityController<MainNavActivity> logIn(String phone) {
        // Expects an account made with PASSWORD.
        StartActivity start = openApp().get();
        typeLogin(start, phone, PASSWORD);
        ActivityController<MainNavActivity> main = follow(start, MainNavActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen that the main activity shows. */
    public static Fragment screen(MainNavActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);
    }

    /** The view that takes the user's taps on the given text under root: the text's clickable parent. */
    public static View clickable(View root, String text) {
        View view = withText(root, text);
        // Walks up from the text until a view with a click listener is found, and fails when the
        // root of the hierarchy has none.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        return view;
    }

    private static View withText(View view, String text) {
        // Matches the whole text exactly. The first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the given text under root and lets the app answer on the main looper. */
    public static void tap(View root, String text) {
        clickable(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the main screen's drawer, waits out the session refresh that opening it starts (the
     * stored refresh date is blanked first, so that the answer shows), taps its item with the given
     * title and lets the drawer close. Robolectric draws nothing, so the drawer opens and closes
     * without its slide.
     */
    public static void chooseInDrawer(MainNavActivity main, int titleId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The date is blanked first, so the wait below ends only after the refresh stores a new
        // date.
        Preferences.setStringToSharedPreferences(LAST_REFRESH, "");
        // false skips the slide animation.
        drawer.openDrawer(GravityCompat.START, false);
        waitUntil(() -> !Preferences.getStringFromSharedPreferences(LAST_REFRESH, "").isEmpty());
        tap(main.findViewById(R.id.nav_view), main.getString(titleId));
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the back key on the activity. */
    public static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One call to the stand-in from another device of the account (logged in there first), as the
     * user's other phone would make it, in any method (PATCH too); returns the answer.
     */
    public static JsonObject callFromOtherDevice(String phone, String method, String path, JsonObject body) {
        JsonObject user = new JsonObject();
        user.addProperty("phone_prefix", "48");
        user.addProperty("phone", phone);
        user.addProperty("password", PASSWORD);
        JsonObject login = new JsonObject();
        login.add("user", user);
        // Logs in again on each call, so every call comes from a new device.
        String device = call("POST", "api/v1/login-user", null, login).getAsJsonObject("data")
                .getAsJsonObject("auth_token").get("device").getAsString();
        // Uses HttpClient because HttpURLConnection does not accept PATCH. A null body is sent as
        // empty text.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + BackendServer.DEFAULT_PORT + "/" + path))
                .header("Content-Type", "application/json").header("device", device)
                .method(method, HttpRequest.BodyPublishers.ofString(body == null ? "" : body.toString())).build();
        try {
            String answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
            return new com.google.gson.JsonParser().parse(answer).getAsJsonObject();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One call to the stand-in as another device of the user would make it; returns the answer. */
    private static JsonObject call(String method, String path, String device, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + BackendServer.DEFAULT_PORT + "/" + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("Content-Type", "application/json");
            if (device != null) {
                http.setRequestProperty("device", device);
            }
            if (body != null) {
                // Output is enabled only when there is a body; writing one makes HttpURLConnection
                // send a GET as a POST.
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // An error status makes getInputStream throw, which is surfaced as an
            // IllegalStateException.
            String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return new com.google.gson.JsonParser().parse(answer).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
