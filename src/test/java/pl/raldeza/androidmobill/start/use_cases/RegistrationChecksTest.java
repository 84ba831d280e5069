package pl.raldeza.androidmobill.start.use_cases;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationChecksTest {

    @Test
    public void emailMustBeWholeAddress() {
        CheckIfEmailIsCorrect check = new CheckIfEmailIsCorrect();
        assertTrue(check.execute("anna@example.com"));
        assertFalse(check.execute("anna@"));
        assertFalse(check.execute("anna@example.com extra"));
    }

    @Test
    public void passwordNeedsSixCharacters() {
        CheckIfPasswordIsHardEnough check = new CheckIfPasswordIsHardEnough();
        assertFalse(check.execute("12345"));
        assertTrue(check.execute("123456"));
    }
}
