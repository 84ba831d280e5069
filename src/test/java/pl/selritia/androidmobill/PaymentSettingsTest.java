/*
 * Opens settings from the drawer as a new user and checks that PaymentSettingsFragment hosts
 * PaymentCardManagerFragment in frameLayoutPaymentCards. The card manager's merchant id and
 * currency must come from string resources and its language must be "en". Closing settings, or
 * pressing back from them, returns to PreferencesFragment, and a further back press finishes the
 * activity.
 */
package pl.selritia.androidmobill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.raldeza.androidmobill.AppDriver.chooseInDrawer;
import static pl.raldeza.androidmobill.AppDriver.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.preferences.PreferencesFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment;

@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsTest {
    @Test
    public void drawerSettingsHostTheSavedCardManagerAndCloseBackHome() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        chooseInDrawer(main, R.string.nav_settings);
        Fragment settings = screen(main);
        assertTrue(settings instanceof PaymentSettingsFragment);
        Fragment cards = settings.getChildFragmentManager().findFragmentById(R.id.frameLayoutPaymentCards);
        assertTrue(cards instanceof PaymentCardManagerFragment);
        Bundle configured = cards.getArguments();
        // The merchant id and currency arguments must equal the string resources of the same
        // purpose, so changing a resource changes what the card manager is configured with.
        assertEquals(main.getString(R.string.dotpay_config_marchant_id), configured.getString(PaymentCardManagerFragment.MERCHANT_ID));
        assertEquals(main.getString(R.string.dotpay_config_currency), configured.getString(PaymentCardManagerFragment.CURRENCY));
        // The language is a fixed "en", not a resource.
        assertEquals("en", configured.getString(PaymentCardManagerFragment.LANGUAGE));

        // The close control is found and tapped by its label text.
        AppDriver.tap(settings.getView(), main.getString(R.string.payment_settings_close));
        assertTrue(screen(main) instanceof PreferencesFragment);
        chooseInDrawer(main, R.string.nav_settings);
        // Back from settings lands on PreferencesFragment, the same screen that the close control
        // leads to.
        AppDriver.pressBack(main);
        assertTrue(screen(main) instanceof PreferencesFragment);
        AppDriver.pressBack(main);
        // A second back press from the preferences finishes the main activity.
        assertTrue(main.isFinishing());
    }
}
