/*
 * Walks the registration form. The rules link opens RegulationsActivity. Different passwords, an
 * unaccepted third rule and an email that is already taken are each refused with their own
 * message. A valid form finally opens the confirmPhoneDialog, which names the phone number. Taps
 * go through click, which idles the main looper around each tap.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.start.views_presenters.StartActivity;
import pl.selritia.androidmobill.RegulationsActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerOpensConfirmDialogAndRulesLinkShowsRegulations() {
        // The email of an existing confirmed account, used to provoke the already-taken answer.
        String taken = AppDriver.newAccount(AppDriver.newPhone(), true);
        String phone = AppDriver.newPhone();
        StartActivity start = AppDriver.openApp().get();
        click(start, R.id.textViewRegister);

        click(start, R.id.textViewRules);
        RegulationsActivity rules = AppDriver.follow(start, RegulationsActivity.class).get();
        // The regulations text may load later, so the page in view is polled for a known entry.
        AppDriver.waitUntil(() -> shownPageLists(rules, "Teatr Miejski"));

        type(start, R.id.editTextPhone, phone);
        type(start, R.id.editTextEmail, taken);
        type(start, R.id.editTextPassword, "haslo1");
        type(start, R.id.editTextPassword2, "haslo2");
        click(start, R.id.buttonRegister);
        // No rule box is checked yet, so the different passwords are reported before any missing
        // rule.
        assertEquals(start.getString(R.string.register_passwords_are_different), ShadowToast.getTextOfLatestToast());

        type(start, R.id.editTextPassword2, "haslo1");
        click(start, R.id.checkBoxRules);
        click(start, R.id.checkBoxRules2);
        click(start, R.id.buttonRegister);
        // Rules one and two are checked, so the message names rule three.
        assertEquals(start.getString(R.string.register_user_rule_3_not_accepted_msg), ShadowToast.getTextOfLatestToast());

        click(start, R.id.checkBoxRules3);
        click(start, R.id.buttonRegister);
        AppDriver.waitUntil(() -> AppDriver.shownMessage() != null);
        // Only a form that passes the local checks reaches the server, which refuses the taken
        // address with this text.
        assertEquals("Konto z tym adresem e-mail już istnieje", AppDriver.shownMessage());

        // The phone number makes the new address unique to this run's account.
        type(start, R.id.editTextEmail, "nowy" + phone + "@example.com");
        click(start, R.id.buttonRegister);
        AppDriver.waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("confirmPhoneDialog") != null);
        DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("confirmPhoneDialog");
        TextView info = dialog.getDialog().findViewById(R.id.textViewConfirmPhoneInfo);
        // The dialog's info text must show the country code +48 in front of the typed number.
        assertEquals("Kod potwierdzający wysłaliśmy SMS-em na numer +48 " + phone, info.getText().toString());
    }

    /** The regulations page that the pager shows lists the text. */
    private static boolean shownPageLists(Activity activity, String text) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the child whose left edge equals the pager's scroll offset is the page in view;
            // the rest are skipped.
            if (pager.getChildAt(i).getLeft() != pager.getScrollX()) continue;
            for (TextView view : AppDriver.visibleTexts(pager.getChildAt(i))) {
                if (view.getText().toString().equals(text)) return true;
            }
        }
        return false;
    }

    private static void type(StartActivity start, int id, String text) {
        ((EditText) start.findViewById(id)).setText(text);
    }

    /** A tap after the last one has settled (the screens ignore a second tap at once). */
    private static void click(StartActivity start, int id) {
        // Idling before and after lets both the earlier tap and this one settle before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
