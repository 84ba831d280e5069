/*
 * Opens the forgot-password screen from the login link and sends two reset requests: an unknown
 * address gets the incorrect-email message, and a registered account's email gets the email-sent
 * message.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.start.views_presenters.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void resetPasswordShowsServersAnswer() {
        AppDriver.newAccount(AppDriver.newPhone(), false);
        // newAccount returns the account's email address, which is used below as the registered
        // address.
        String email = AppDriver.newAccount(AppDriver.newPhone(), false);
        StartActivity start = AppDriver.openApp().get();
        // The link is found by its visible text among the screen's visible TextViews, not by id.
        for (TextView text : AppDriver.visibleTexts(start.getWindow().getDecorView())) {
            if (text.getText().toString().equals(start.getString(R.string.login_forgot_password_link))) text.performClick();
        }
        // Runs the pending fragment transaction so the reset form's views exist before send looks
        // them up.
        start.getSupportFragmentManager().executePendingTransactions();

        assertEquals(start.getString(R.string.login_reset_password_incorrect_email), send(start, "nikt@example.com"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(start.getString(R.string.login_reset_password_alert_email_sent_msg), send(start, email));
    }

    private static String send(StartActivity start, String email) {
        ((EditText) start.findViewById(R.id.editTextEmail)).setText(email);
        start.findViewById(R.id.buttonForgotPassword).performClick();
        // The server's answer arrives asynchronously, so send polls until a message is shown.
        AppDriver.waitUntil(() -> AppDriver.shownMessage() != null);
        return AppDriver.shownMessage();
    }
}
