/*
 * Starts the app under Robolectric and checks that MyApplication has built its backend, database,
 * login and beacon components and that the payment SDK instance exists. It then checks that
 * StartActivity shows the logo first and shows the login form only once between 1.9 and 2.1
 * seconds of main-looper time have passed.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.syvelia.paymentsmobile.dotpay.AppSDK;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithLogoThenLoginForm() {
        MyApplication app = MyApplication.getApplication();
        assertNotNull(app.getBackendRailsComponent());
        assertNotNull(app.getBackendPHPComponent());
        assertNotNull(app.getBackendWinixComponent());
        assertNotNull(app.getBackendWinixOtpComponent());
        assertNotNull(app.getBackendTripPlannerComponent());
        assertNotNull(app.getDatabaseManagerComponent());
        assertNotNull(app.getNetLoginAndDatabaseComponent());
        assertNotNull(app.getBeaconManager());
        assertNotNull(AppSDK.getInstance());

        // setup drives the activity through create, start and resume.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View logo = start.findViewById(R.id.frameLayoutLogo);
        View form = start.findViewById(R.id.frameLayoutLogin);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.GONE, form.getVisibility());
        // idleFor moves the main looper's clock forward; at 1900 ms the form is still hidden, and
        // by 2100 ms in all it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.GONE, form.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, form.getVisibility());
    }
}
