/*
 * Robolectric test of the trip planner, opened from its card on the home grid. It types places
 * whose suggestions come from geocoding, then picks a date, a time and arrive-by. Search must stay
 * on the planner for an unknown place, and otherwise open the map with the points, date and flag
 * in its arguments. typePlace treats a new adapter on the field as the sign that geocoding
 * finished. openTravelPlanning and current find the card and the fragment in the main content
 * frame.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_map.TravelPlanningMapFragment;

/** Job: plan a trip from the home grid, from the typed places to the map. */
@RunWith(RobolectricTestRunner.class)
public class PlanATripTest {

    @Test
    public void typedPlacesDateAndArriveByGoToTheMap() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        View screen = openTravelPlanning(main).getView();
        PlannerAutoCompleteTextView from = screen.findViewById(R.id.textViewFromCity);
        PlannerAutoCompleteTextView to = screen.findViewById(R.id.textViewToCity);

        typePlace(from, "Dworzec");
        // "Dworzec" gives one suggestion and "ul." gives three. Choosing row 1 of the latter fills
        // the field with that suggestion's full text.
        assertEquals(1, from.getAdapter().getCount());
        typePlace(to, "ul.");
        assertEquals(3, to.getAdapter().getCount());
        to.setListSelection(1);
        to.performCompletion();
        assertEquals("Hala Stulecia, ul. Wystawowa 1", to.getText().toString());

        // Tomorrow keeps the picked date in the future. The picker takes a zero-based month like
        // Calendar does, so the values pass straight through.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        screen.findViewById(R.id.textViewDate).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.textViewTime).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 40);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the time writes it to the field as two-digit HH:mm.
        assertEquals("09:40", ((TextView) screen.findViewById(R.id.textViewTime)).getText().toString());
        screen.findViewById(R.id.radioButtonArriveByTrue).performClick();

        // A place that geocoding does not know leaves no destination: search stays on this screen.
        typePlace(to, "Nieznana");
        screen.findViewById(R.id.buttonSearchOnMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof TravelPlanningFragment);

        typePlace(to, "Zoologiczny");
        screen.findViewById(R.id.buttonSearchOnMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment map = current(main);
        assertTrue(map instanceof TravelPlanningMapFragment);
        assertTrue(map.getArguments().getBoolean("KEY_ARRIVE_BY"));
        // The from point is what "Dworzec" geocoded to when it was typed, since that field was
        // never retyped.
        assertEquals(new LatLng(51.0983, 17.0367), map.getArguments().getParcelable("KEY_POINT_FROM"));
        assertEquals(new LatLng(51.1045, 17.0745), map.getArguments().getParcelable("KEY_POINT_TO"));
        // The date is read in Warsaw time. 9 * 60 + 40 = 580 compares hour and minute in one
        // number, so 09:40 gives 580.
        Calendar asked = Calendar.getInstance(TimeZone.getTimeZone("Europe/Warsaw"));
        asked.setTime((Date) map.getArguments().getSerializable("KEY_DATE"));
        assertEquals(day.get(Calendar.DAY_OF_MONTH), asked.get(Calendar.DAY_OF_MONTH));
        assertEquals(9 * 60 + 40, asked.get(Calendar.HOUR_OF_DAY) * 60 + asked.get(Calendar.MINUTE));
        assertFalse(main.isFinishing());
    }

    /** Taps the travel planning card of the home grid. */
    private static TravelPlanningFragment openTravelPlanning(MainNavActivity main) {
        String name = main.getString(R.string.function_travel_planning);
        // Every touchable in the grid is checked. Ones without a label view are skipped, and the
        // one labelled with the planner's name is clicked.
        for (View card : main.findViewById(R.id.linearLayoutFunctions).getTouchables()) {
            TextView label = card.findViewById(R.id.textViewFunction);
            if (label != null && name.contentEquals(label.getText())) card.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (TravelPlanningFragment) current(main);
    }

    private static Fragment current(MainNavActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);
    }

    /** Types an address and waits for the geocoding that the field's watcher starts once typing stops. */
    private static void typePlace(PlannerAutoCompleteTextView field, String address) {
        // The watcher swaps in a new adapter when results arrive, so a reference that differs from
        // this one means geocoding is done.
        android.widget.ListAdapter before = field.getAdapter();
        field.setText(address);
        long typed = System.currentTimeMillis();
        waitUntil(() -> {
            // For the first 700 ms of real time each check runs only tasks that are already due.
            // After that each check moves the looper clock 600 ms so the watcher's delayed start
            // can fire; a check 800 ms after setText advances 600 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - typed > 700 ? 600 : 0));
            return field.getAdapter() != before;
        });
    }
}
