/*
 * Checks the registration input rules directly: an email must be a whole address, a password needs
 * at least six characters, and a phone number needs a country code and a national number of the
 * right length made of digits only.
 */
package pl.raldeza.androidmobill.start.use_cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import pl.raldeza.androidmobill.util.MyStringUtils;

/**
 * The Config swaps in a plain Application, so the app's own application class is not started for
 * these checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationChecksTest {

    @Test
    public void emailMustBeWholeAddress() {
        CheckIfEmailIsCorrect check = new CheckIfEmailIsCorrect();
        assertTrue(check.execute("anna@example.com"));
        assertFalse(check.execute("anna@"));
        // A valid address followed by more text is rejected, so the whole input must be the
        // address.
        assertFalse(check.execute("anna@example.com extra"));
    }

    @Test
    public void passwordNeedsSixCharacters() {
        CheckIfPasswordIsHardEnough check = new CheckIfPasswordIsHardEnough();
        assertFalse(check.execute("12345"));
        // The boundary is six: five characters fail and six pass.
        assertTrue(check.execute("123456"));
    }

    @Test
    public void phoneNumberNeedsDigitsAndLength() {
        assertTrue(MyStringUtils.isPhoneNumberCorrect("48", "600100200"));
        // The country code is accepted with or without a leading plus, unlike the number itself.
        assertTrue(MyStringUtils.isPhoneNumberCorrect("+48", "600100200"));
        assertFalse(MyStringUtils.isPhoneNumberCorrect("48", "60010"));
        assertFalse(MyStringUtils.isPhoneNumberCorrect("48", "6001002001234"));
        assertFalse(MyStringUtils.isPhoneNumberCorrect("48", "+600100200"));
        assertFalse(MyStringUtils.isPhoneNumberCorrect(null, "600100200"));
        // With true, spaces are removed; false gives null, and hyphens give null even with true.
        assertEquals("600100200", MyStringUtils.normalizePhoneNumber("600 100 200", true));
        assertNull(MyStringUtils.normalizePhoneNumber("600 100 200", false));
        assertNull(MyStringUtils.normalizePhoneNumber("600-100-200", true));
    }
}
