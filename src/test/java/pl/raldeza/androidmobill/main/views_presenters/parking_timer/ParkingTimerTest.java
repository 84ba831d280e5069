/*
 * Drives a car's parking timer through its two tabs against the test backend, with payment handled
 * by the PaymentFlow rule and shadow. On the amount tab, starting without choices warns the user.
 * The test then picks and pays for a zone and time, checks the backend's order and car record, and
 * stops the parking. On the time tab, a started timer keeps running after the screen is left and
 * reopened, and pressing the button again resets it. texts flattens a page's visible texts into
 * one bar-separated string that the checks compare or match.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.CarsElsewhere;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.car_list.CarListFragment;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;

/** The parking timer from a long press on a car: pay by amount and park, or time the parking. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class ParkingTimerTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void aPaidAmountParksTheCarInItsZoneUntilStoppedAndTheTimerOnTimeShowsItsCostAndOutlivesTheScreen() throws Exception {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        MainNavActivity main = CarsElsewhere.openTimer(phone, "Fiat");
        assertTrue(screen(main) instanceof ParkingTimerFragment);
        tab(main, 1, R.string.parking_type_on_cash_amount);
        View amount = (View) main.findViewById(R.id.buttonParkingStart).getParent();
        tap(amount, main.getString(R.string.parking_start));
        assertEquals("Musisz wybrać strefę oraz czas parkowania", ShadowToast.getTextOfLatestToast());
        pick(amount, R.id.spinnerZone, 3);
        // Zone position 3 is Strefa C, whose first time option is 1 h for 3,00 zł.
        waitUntil(() -> texts(amount).equals("WX2222|Strefa C|1 h 3,00 zł|3,00 zł|00:00:00|Start|"));
        pick(amount, R.id.spinnerZone, 1);
        pick(amount, R.id.spinnerTimes, 1);
        tap(amount, main.getString(R.string.parking_start));
        PaymentFlow.payStartedPayment(true);
        // After payment a 30-minute countdown runs, so within ten seconds it reads 00:29:5x and
        // the button shows Stop.
        waitUntil(() -> texts(amount).matches("WX2222\\|Strefa A\\|30 min 2,60 zł\\|2,60 zł\\|00:29:5\\d\\|Stop\\|"));
        // The order total is in grosze: 2,60 zł is 260.
        assertEquals(260, AppDriver.backend().orders(email).get(0).getAsJsonObject().get("total_amount").getAsInt());
        JsonObject parked = AppDriver.backend().cars(email).get(1).getAsJsonObject();
        // Index 1 is this car on the server, and type 2 with zone A records the paid parking.
        assertEquals("2 A", parked.get("parking_type").getAsInt() + " " + parked.get("parking_zone").getAsString());

        tap(amount, main.getString(R.string.parking_stop));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(amount).endsWith("|Start|"));
        // Stopping sets the car's parking end to the start of the epoch.
        assertTrue(AppDriver.backend().cars(email).get(1).getAsJsonObject().get("parking_end").getAsString().startsWith("1970-01-01T00:00:00"));

        tab(main, 0, R.string.parking_type_on_time);
        View onTime = (View) main.findViewById(R.id.buttonParking).getParent();
        pick(onTime, R.id.spinnerZone, 2);
        tap(onTime, main.getString(R.string.parking_start));
        waitUntil(() -> texts(onTime).matches("Fiat\\|Strefa B\\|00:00:0[1-9]\\|2,00\\|Start\\|"));
        View timing = reopenOnTime(main);
        // After reopening, the zone reads Brak strefy and the cost 0,00, yet the clock still runs
        // at 1 to 59 seconds.
        assertTrue(texts(timing).matches("Fiat\\|Brak strefy\\|00:00:(0[1-9]|[1-5]\\d)\\|0,00\\|Start\\|"));
        tap(timing, main.getString(R.string.parking_start));
        // The button resets the clock to 00:00:00, and the server's parking type then goes to 0.
        assertEquals("Fiat|Brak strefy|00:00:00|0,00 zł|Start|", texts(timing));
        waitUntil(() -> AppDriver.backend().cars(email).get(1).getAsJsonObject().get("parking_type").getAsInt() == 0);
        assertEquals("Fiat|Brak strefy|00:00:00|0,00 zł|Start|", texts(reopenOnTime(main)));
    }

    /** Back to My cars, which takes the cars from the server again, then the car's timer on time. */
    private static View reopenOnTime(MainNavActivity main) {
        AppDriver.pressBack(main);
        waitUntil(() -> screen(main) instanceof CarListFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerViewCars)).getAdapter().getItemCount() == 2);
        AppDriver.clickable(main.findViewById(R.id.recyclerViewCars), "Fiat").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(main, 0, R.string.parking_type_on_time);
        return (View) main.findViewById(R.id.buttonParking).getParent();
    }

    private static void tab(MainNavActivity main, int position, int title) {
        TabLayout.Tab tab = ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position);
        // The title check makes a wrong tab position fail here rather than in the later text
        // checks.
        assertEquals(main.getString(title), tab.getText());
        tab.select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(View page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the page shows, each followed by a bar. */
    private static String texts(View page) {
        StringBuilder shown = new StringBuilder();
        for (TextView text : AppDriver.visibleTexts(page)) {
            // Every text gets a trailing bar, so a page string always ends in one, as in
            // "...|Start|".
            shown.append(text.getText()).append('|');
        }
        return shown.toString();
    }
}
