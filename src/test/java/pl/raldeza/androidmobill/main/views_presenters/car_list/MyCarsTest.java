/*
 * Checks My cars, opened from the drawer, against the cars the backend holds for the user. The
 * first test shows a stale local car being dropped by the resync, the add screen with no cars, and
 * the list with two. It also checks the alarm and countdown of a parked car, and that the edit
 * screen opens once one car remains. The second test seeds local cars and alarms, among them
 * another user's car, and shows that the resync keeps only the server's cars for this user. It
 * also checks that only the parking that has not ended keeps an alarm.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.chooseInDrawer;
import static pl.raldeza.androidmobill.AppDriver.pressBack;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.cars.CarsElsewhere;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.add_car.AddCarFragment;
import pl.raldeza.androidmobill.main.views_presenters.edit_car.EditCarFragment;
import pl.raldeza.androidmobill.main.views_presenters.event_calendar.EventCalendarFragment;

/** My cars from the drawer: the server's list, re-synced locally, with alarms for parked cars. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

    @Test
    public void myCarsShowTheServersCarsSetAlarmsForParkedOnesAndOpenAddOrEditForNoneOrOne() {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        MainNavActivity main = AppDriver.logIn(phone).get();
        // Stary exists only locally, so the resync has to remove it.
        new Car("Stary", "WX0000").addToDatabase(email);
        chooseInDrawer(main, R.string.nav_parking);
        AppDriver.tap(main.findViewById(R.id.nav_view), main.getString(R.string.nav_my_parties));
        // Opening parking starts the resync. Leaving at once for My parties does not stop it, and
        // the local list empties because the server has no cars.
        waitUntil(() -> CarsElsewhere.local(email).isEmpty());
        CarsElsewhere.local(email);
        assertTrue(screen(main) instanceof EventCalendarFragment);
        pressBack(main);
        // With no cars on the server, going back lands on the add screen.
        waitUntil(() -> screen(main) instanceof AddCarFragment);

        long audi = CarsElsewhere.add(phone, "Audi", "WX1111");
        long fiat = CarsElsewhere.add(phone, "Fiat", "WX2222");
        // Drops the milliseconds of now before adding 30 minutes, so 5123 ms becomes 5000 ms, and
        // then 1805000 ms.
        Date end = new Date(System.currentTimeMillis() / 1000 * 1000 + 30 * 60000);
        CarsElsewhere.park(phone, audi, end);
        pressBack(main);
        RecyclerView list = main.findViewById(R.id.recyclerViewCars);
        // Going back after the server gains two cars brings up the list with both.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // A second of looper time lets the rows be bound before their texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Car> local = CarsElsewhere.local(email);
        assertEquals(2, local.size());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The single alarm fires at the Audi's parking end; the Fiat is not parked.
        assertEquals(end.getTime(), alarms.get(0).triggerAtTime);
        List<TextView> rows = AppDriver.visibleTexts(list);
        // The Audi's row shows name, number, "Za kwotę" and a countdown, and the Fiat's row shows
        // name and number. The countdown is the fourth text and is checked apart.
        assertEquals("[Audi, WX1111, Za kwotę, Fiat, WX2222]", Arrays.toString(new CharSequence[]{rows.get(0).getText(),
                rows.get(1).getText(), rows.get(2).getText(), rows.get(4).getText(), rows.get(5).getText()}));
        // Thirty minutes ahead, less the time the test has taken, reads 00:29 and some seconds.
        assertTrue(rows.get(3).getText().toString().startsWith("00:29:"));

        CarsElsewhere.delete(phone, fiat);
        chooseInDrawer(main, R.string.nav_my_parties);
        chooseInDrawer(main, R.string.nav_parking);
        // With the Fiat deleted on the server only the Audi is left, and parking now opens the
        // edit screen filled with it.
        waitUntil(() -> screen(main) instanceof EditCarFragment);
        assertEquals("Audi", ((EditText) main.findViewById(R.id.editTextCarName)).getText().toString());
    }

    @Test
    public void theResyncReplacesOnlyTheUsersCarsCancelsTheirAlarmsAndSetsOnesOnlyForParkingsNotEnded() {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        long audi = CarsElsewhere.add(phone, "Audi", "WX1111");
        long fiat = CarsElsewhere.add(phone, "Fiat", "WX2222");
        Date end = new Date(System.currentTimeMillis() / 1000 * 1000 + 30 * 60000);
        CarsElsewhere.park(phone, audi, end);
        // The Fiat's parking ended at epoch 0, so after the resync it has no alarm.
        CarsElsewhere.park(phone, fiat, new Date(0));
        MainNavActivity main = AppDriver.logIn(phone).get();
        // The local parkings end 20 minutes out, before the Audi's 30, so a leftover alarm would
        // show a different trigger time.
        Date earlier = new Date(System.currentTimeMillis() + 20 * 60000);
        // The Fiat carries its server id, while id 99, Stary, exists only locally.
        for (Car parked : new Car[]{new Car(fiat, "Fiat", "WX2222", new Date(), earlier, Car.ParkingType.PARKING_ON_CASH_AMOUNT),
                new Car(99, "Stary", "WX0000", new Date(), earlier, Car.ParkingType.PARKING_ON_CASH_AMOUNT)}) {
            parked.addToDatabase(email);
            parked.setAlarmIfRightType(main);
        }
        new Car("Cudzy", "WX9999").addToDatabase("someone.else@example.com");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Both seeded parkings have alarms before the resync runs.
        assertEquals(2, alarms.getScheduledAlarms().size());

        chooseInDrawer(main, R.string.nav_parking);
        // Polls until the local list holds just the server's two cars and the alarms have dropped
        // from two to one.
        waitUntil(() -> CarsElsewhere.local(email).size() == 2 && alarms.getScheduledAlarms().size() == 1);
        StringBuilder local = new StringBuilder();
        for (Car car : CarsElsewhere.local(email)) {
            local.append(car.getName()).append(car.isParked() ? " parked;" : ";");
        }
        // The Fiat comes first and is not parked; only the Audi is parked.
        assertEquals("Fiat;Audi parked;", local.toString());
        // The remaining alarm is the Audi's server end, not a seeded 20-minute one.
        assertEquals(end.getTime(), alarms.getScheduledAlarms().get(0).triggerAtTime);
        // The other email's car is left alone by the resync.
        assertEquals(1, CarsElsewhere.local("someone.else@example.com").size());
    }
}
