/*
 * Runs the parking-end path against the test backend. Two cars are parked from another phone, the
 * app logs in and opens parking, and the one future parking gets an alarm. Firing it and advancing
 * the looper makes the app start MainNavActivity, which the test builds from the recorded intent
 * to check that it shows the Fiat's timer while a shadow MediaPlayer plays the alarm sound. A boot
 * broadcast then starts SimpleWakefulService, which must hold its wake lock until it has set the
 * alarm again.
 */
package pl.raldeza.androidmobill.main.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.CarsElsewhere;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.parking_timer.ParkingTimerFragment;

/** The end of a paid parking: the alarm that the app set opens the car's parking timer, ringing. */
@RunWith(RobolectricTestRunner.class)
public class ParkingEndTest {

    @Test
    public void theAlarmOpensTheCarsParkingTimerRingingAndAfterABootTheAlarmsAreSetAgain() {
        String phone = AppDriver.newPhone();
        AppDriver.newAccount(phone, true);
        long audi = CarsElsewhere.add(phone, "Audi", "WX1111");
        long fiat = CarsElsewhere.add(phone, "Fiat", "WX2222");
        // The Audi's parking ended at epoch 0, so only the Fiat's future end is expected to be
        // scheduled.
        CarsElsewhere.park(phone, audi, new Date(0));
        // Cut to whole seconds, because the assertion below compares the scheduled trigger time
        // with this exact value.
        Date end = new Date(System.currentTimeMillis() / 1000 * 1000 + 30 * 60000);
        CarsElsewhere.park(phone, fiat, end);
        MainNavActivity main = AppDriver.logIn(phone).get();
        AppDriver.chooseInDrawer(main, R.string.nav_parking);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Cars load asynchronously after parking opens, so the test waits for exactly one alarm
        // before reading its trigger time.
        waitUntil(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(end.getTime(), alarms.getScheduledAlarms().get(0).triggerAtTime);

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set before the alarm fires so that the player the timer creates is
        // captured. The media info gives the raw alarm resource a 3000 ms duration so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource sound = DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.navy_alarm);
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(3000, 0));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Thirty minutes of looper time reach the Fiat's parking end, and by then the app has
        // asked to start its activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records the start request, so the activity is built and set up from
        // that intent to see what it shows.
        MainNavActivity alarmed = Robolectric.buildActivity(MainNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(alarmed) instanceof ParkingTimerFragment);
        // The start button's parent is the car card, so the name label read from it belongs to the
        // car shown by the timer.
        View amount = (View) alarmed.findViewById(R.id.buttonParkingStart).getParent();
        assertEquals("WX2222", ((TextView) amount.findViewById(R.id.textViewCarName)).getText().toString());
        assertEquals(sound, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Alarms do not survive a reboot, so the boot broadcast must lead the app to start its
        // wakeful service to set them again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The service is created by hand from the recorded start intent, and the latest wake lock
        // is taken after create and before onHandleIntent runs.
        SimpleWakefulService service = Robolectric.buildService(SimpleWakefulService.class, started).create().get();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        service.onHandleIntent(started);
        // The lock is still held when onHandleIntent returns and is released only once the alarm
        // is back, so the rescheduling runs asynchronously and keeps the device awake until it
        // ends.
        assertTrue(lock.isHeld());
        waitUntil(() -> alarms.getScheduledAlarms().size() == 1);
        assertFalse(lock.isHeld());
    }
}
