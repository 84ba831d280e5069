/*
 * Robolectric test of the warning the map shows for transit dates. A client config saved to
 * preferences sets the planner's allowed range and its preferred start. warningFor opens the map
 * for a date through the activity's search callback, reads the warning and goes back. A date
 * outside the range moves to the same weekday within the seven days from the preferred start, and
 * the warning ends with that date; a date inside the range gives none.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.util.MyDateUtils;
import pl.selritia.androidmobill.ClientConfig;

@RunWith(RobolectricTestRunner.class)
public class DateShiftTest {

    @Test
    public void transitDatesOutsideTheRangeMoveToTheirWeekdayFromThePreferredStart() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        ClientConfig config = new ClientConfig();
        config.routePlannerDateFrom = MyDateUtils.winixStringToDate("2030-01-07 00:00:00");
        config.routePlannerDateTo = MyDateUtils.winixStringToDate("2030-01-31 23:59:59");
        config.routePlannerDatePreferedToStart = MyDateUtils.winixStringToDate("2030-01-09 00:00:00"); // a Wednesday
        // The config is saved after login and before any search, so every map opening below uses
        // this range.
        config.saveToPreferences();
        String warning = main.getString(R.string.travel_planning_warning_different_date_for_route);

        // Monday after the range: counting from Wednesday the 9th, the next Monday is five days
        // on, the 14th.
        assertEquals(warning + "2030-01-14", warningFor(main, "2030-03-04 08:30:00")); // a Monday after the range
        // Saturday before the range: three days from the 9th gives the 12th.
        assertEquals(warning + "2030-01-12", warningFor(main, "2029-12-29 08:30:00")); // a Saturday before it
        // A date on the preferred start's own weekday maps to the start itself, not to a week
        // later.
        assertEquals(warning + "2030-01-09", warningFor(main, "2030-02-06 08:30:00")); // a Wednesday after it
        assertEquals("", warningFor(main, "2030-01-20 08:30:00"));
    }

    /** Opens the map for a transit search on the date and returns the warning it shows, then goes back. */
    private static String warningFor(MainNavActivity main, String date) {
        // Only the date changes between calls; the flag, points and place names stay fixed.
        main.travelPlanningOnSearchOnMapClicked(false, MyDateUtils.winixStringToDate(date),
                new LatLng(51.0983, 17.0367), new LatLng(51.1069, 17.0771), "Dworzec", "Hala");
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) main.findViewById(R.id.textViewWarningMessage)).getText().toString();
        // Going back after each read means every call starts from the same screen.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }
}
