/*
 * Two confirmed accounts are made. A wrong password for the second shows the
 * incorrect-user-or-password message, and the first account's right password opens
 * MainNavActivity. Opening the app again then reaches MainNavActivity without typing anything.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;

/** The unconfirmed phone's confirm dialog is driven by ConfirmPhoneTest. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Test
    public void logInOpensMainScreenAndStoredTokenSkipsForm() {
        String first = AppDriver.newPhone(), second = AppDriver.newPhone();
        AppDriver.newAccount(first, true);
        AppDriver.newAccount(second, true);

        StartActivity start = AppDriver.openApp().get();
        // Any password other than AppDriver.PASSWORD is wrong.
        AppDriver.typeLogin(start, second, "zle-haslo");
        AppDriver.waitUntil(() -> AppDriver.shownMessage() != null);
        assertEquals(start.getString(R.string.login_incorrect_user_or_password), AppDriver.shownMessage());

        AppDriver.typeLogin(start, first, AppDriver.PASSWORD);
        AppDriver.follow(start, MainNavActivity.class);

        // No login is typed here, so reaching the main screen rests on what the previous login
        // stored.
        AppDriver.follow(AppDriver.openApp().get(), MainNavActivity.class);
    }
}
