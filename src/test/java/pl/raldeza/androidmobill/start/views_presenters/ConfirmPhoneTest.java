/*
 * Logs in with an unconfirmed phone, which opens the confirmPhoneDialog. The SMS code of another
 * unconfirmed account is rejected with a toast, and the account's own code then leads on to
 * MainNavActivity.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPhoneTest {

    @Test
    public void unconfirmedPhoneLogsInWithSmsCode() {
        // Two accounts give a wrong code that is still a real code, so the check shows codes are
        // bound to their own number.
        String other = AppDriver.newPhone(), phone = AppDriver.newPhone();
        AppDriver.newUnconfirmedAccount(other);
        AppDriver.newUnconfirmedAccount(phone);
        StartActivity start = AppDriver.openApp().get();
        AppDriver.typeLogin(start, phone, AppDriver.PASSWORD);
        // The dialog appears only after the login answer arrives, so its tag is polled.
        AppDriver.waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("confirmPhoneDialog") != null);
        DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("confirmPhoneDialog");

        confirm(dialog, AppDriver.backend().smsCode(other));
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(start.getString(R.string.confirm_phone_incorrect_code), ShadowToast.getTextOfLatestToast());

        // The same dialog instance takes the second code after the rejected one.
        confirm(dialog, AppDriver.backend().smsCode(phone));
        AppDriver.follow(start, MainNavActivity.class);
    }

    /**
     * Types the code into the dialog's field and taps its confirm button.
     */
    private static void confirm(DialogFragment dialog, String code) {
        ((EditText) dialog.getDialog().findViewById(R.id.editTextConfirmCode)).setText(code);
        dialog.getDialog().findViewById(R.id.buttonConfirmPhone).performClick();
    }
}
