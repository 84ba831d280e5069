/*
 * Drives ParkingAlarmBroadcastReceiver against Robolectric's shadow AlarmManager to check which
 * parked cars get an alarm and what firing it does. Car models go straight into setAlarm; the test
 * then fires the next scheduled alarm, runs the main looper and reads the started activity's
 * intent through opened, which checks that it targets MainNavActivity in a new task and carries
 * the car as a serializable extra.
 */
package pl.raldeza.androidmobill.main.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Date;

import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;

/** When the parking alarm is set, and when its firing opens the parking timer. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimesTest {

    @Test
    public void onlyAPaidParkingWithAnEndRingsAtItsEndOpeningTheTimerAtOnceWhenDueOrOnceItIs() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ParkingAlarmBroadcastReceiver receiver = new ParkingAlarmBroadcastReceiver();
        Date end = new Date(System.currentTimeMillis() + 10 * 60000);
        receiver.setAlarm(app, new Car(1, 1, "Audi", "WX1", new Date(), end, Car.ParkingType.PARKING_ON_TIME));
        receiver.setAlarm(app, new Car(2, 2, "Fiat", "WX2", new Date(), null, Car.ParkingType.PARKING_ON_CASH_AMOUNT));
        // The test expects a time-based parking and a cash parking with no end date to schedule
        // nothing at all.
        assertEquals(0, alarms.getScheduledAlarms().size());

        // An end already in the past (epoch 0) still gets an alarm, and firing it opens WX3's
        // timer after a single idle, with no waiting.
        receiver.setAlarm(app, new Car(3, 3, "Opel", "WX3", new Date(), new Date(0), Car.ParkingType.PARKING_ON_CASH_AMOUNT));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WX3", opened(app).getCarNumber());

        receiver.setAlarm(app, new Car(4, 4, "Kia", "WX4", new Date(), end, Car.ParkingType.PARKING_ON_CASH_AMOUNT));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A wall-clock wakeup alarm is expected at exactly the parking end. Type and time are
        // compared as one string so that a failure shows both.
        assertEquals(AlarmManager.RTC_WAKEUP + " " + end.getTime(), alarm.type + " " + alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        // The end lies ten minutes ahead. After the alarm fires, nine minutes of looper time start
        // nothing and the tenth opens WX4's timer, so a firing before the end is held back until
        // the end is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("WX4", opened(app).getCarNumber());
    }

    /** The car of the parking timer that the app opened. */
    private static Car opened(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainNavActivity.class.getName(), intent.getComponent().getClassName());
        // The start comes from outside an activity, and Android needs the new-task flag for such a
        // start.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return (Car) intent.getSerializableExtra(Car.KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER);
    }
}
