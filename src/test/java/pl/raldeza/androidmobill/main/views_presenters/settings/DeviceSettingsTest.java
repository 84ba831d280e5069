/*
 * Robolectric tests of the settings tab that the bottom bar opens. One test drives the Bluetooth
 * and GPS switches against shadowed system services and broadcasts. The other walks the settings
 * list into each group's screen and back. Both start from AppDriver.logInAsNewUser and a tap on
 * the bottom bar, then find views through screen(main). The helpers press, bluetoothChanged and
 * tapGroup each end by idling the main looper, so posted work, receivers and fragment transactions
 * have run before the next assertion.
 */
package pl.raldeza.androidmobill.main.views_presenters.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.pressBack;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.mpk_settings.MPKSettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.parking_settings.ParkingSettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.preferences.PreferencesFragment;
import pl.selritia.androidmobill.PaymentSettingsFragment;

/** The bottom bar's settings: the device's Bluetooth and GPS, and the groups of the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Test
    public void switchesShowTheDeviceAndAskItToSwitch() {
        // The device state is set before login, so the settings screen finds Bluetooth on and GPS
        // off when it first binds its switches.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainNavActivity> controller = AppDriver.logInAsNewUser();
        MainNavActivity main = controller.get();
        tap(main.findViewById(R.id.frameLayoutBottomBar), main.getString(R.string.fragment_settings));
        SwitchCompat bluetoothSwitch = screen(main).getView().findViewById(R.id.switchBluetooth);
        SwitchCompat gpsSwitch = screen(main).getView().findViewById(R.id.switchLocalisation);
        assertTrue(bluetoothSwitch.isChecked());
        assertFalse(gpsSwitch.isChecked());

        // Pressing the switch asks the adapter to turn off, and the shadow reports STATE_OFF at
        // once. The switch still stays checked until a state broadcast says OFF, and a TURNING_OFF
        // broadcast alone must not uncheck it.
        press(bluetoothSwitch);
        assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
        assertTrue(bluetoothSwitch.isChecked());
        bluetoothChanged(main, BluetoothAdapter.STATE_TURNING_OFF);
        assertTrue(bluetoothSwitch.isChecked());
        bluetoothChanged(main, BluetoothAdapter.STATE_OFF);
        assertFalse(bluetoothSwitch.isChecked());

        // Pressing the GPS switch leaves it off and starts the system location settings screen
        // instead of changing the provider.
        press(gpsSwitch);
        assertFalse(gpsSwitch.isChecked());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // A pause and resume with GPS still off, like returning from the system screen without a
        // change, must keep the switch off.
        controller.pause().resume();
        assertFalse(gpsSwitch.isChecked());
        // The switch turns on only after the providers-changed broadcast is delivered, which needs
        // the looper to idle.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gpsSwitch.isChecked());

        // Bluetooth is enabled while the activity is paused, with no broadcast sent by this test,
        // and the switch shows it after resume.
        controller.pause();
        bluetooth.enable();
        controller.resume();
        assertTrue(bluetoothSwitch.isChecked());
    }

    @Test
    public void settingGroupsOpenTheParkingPaymentAndMpkSettings() {
        // Each group opens its own screen, and back must return to the settings list before the
        // next tapGroup can find a row. One more back from settings lands on the preferences
        // screen.
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        tap(main.findViewById(R.id.frameLayoutBottomBar), main.getString(R.string.fragment_settings));
        tapGroup(main, R.string.settings_group_parking);
        assertTrue(screen(main) instanceof ParkingSettingsFragment);
        pressBack(main);
        tapGroup(main, R.string.settings_group_payment);
        assertTrue(screen(main) instanceof PaymentSettingsFragment);
        pressBack(main);
        tapGroup(main, R.string.settings_group_mpk);
        assertTrue(screen(main) instanceof MPKSettingsFragment);
        pressBack(main);
        assertTrue(screen(main) instanceof SettingsFragment);
        pressBack(main);
        assertTrue(screen(main) instanceof PreferencesFragment);
    }

    /** A user's tap on a switch: the switch is pressed while it toggles. */
    private static void press(SwitchCompat view) {
        // Wrapping performClick in setPressed(true) and setPressed(false) makes isPressed() true
        // during the toggle, as during a real touch.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the device broadcasts while its Bluetooth changes. */
    private static void bluetoothChanged(MainNavActivity main, int state) {
        // The broadcast reaches receivers through the main looper, so the idle below runs them
        // before the caller asserts.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings list's row with the given title. */
    private static void tapGroup(MainNavActivity main, int titleId) {
        // Rows are matched by their localized title, not by position, so the group order does not
        // matter here.
        ExpandableListView groups = screen(main).getView().findViewById(R.id.expandableListViewSettings);
        // Only rows currently attached as children are scanned, and i is passed as the item
        // position.
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView title = groups.getChildAt(i).findViewById(R.id.expandableGroupTextView);
            if (title.getText().toString().equals(main.getString(titleId))) {
                groups.performItemClick(groups.getChildAt(i), i, groups.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // When no attached row has that title, the test fails with the title in the message.
        throw new AssertionError("no setting group " + main.getString(titleId));
    }
}
