/*
 * Logs a new user in, asks MainNavActivity for a plan between two fixed points 90 days ahead, and
 * checks the transit plan on the map screen, then the walking, bike and car plans that each mode
 * button brings. What the map view drew is read by reflection. drawn follows the mapView's private
 * field map to its markers or polylines list, and option reads a drawn object's options field.
 * These names are matched as strings, so renaming them in the map code fails this test only at run
 * time.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.util.MyDateUtils;

/** Job: plan on the map, by transit (a date past the planner's range is shifted), on foot, by bike and by car. */
@RunWith(RobolectricTestRunner.class)
public class PlanOnTheMapTest {
    /**
     * Start and destination of the search; STATION must come back as the first marker's position,
     * and with HALL as the bike line's two points.
     */
    private static final LatLng STATION = new LatLng(51.0983, 17.0367), HALL = new LatLng(51.1069, 17.0771);

    @Test
    public void eachModeDrawsAndListsItsItineraries() throws Exception {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        Calendar asked = Calendar.getInstance();
        // The asked day is today plus 90 days at hour 8, with the current minutes kept; only its
        // weekday matters to the warning check.
        asked.add(Calendar.DATE, 90);
        asked.set(Calendar.HOUR_OF_DAY, 8);
        main.travelPlanningOnSearchOnMapClicked(false, asked.getTime(), STATION, HALL, "Dworzec", "Hala");
        // Runs the posted fragment transaction so the map fragment is in the content frame before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TravelPlanningMapFragment map = (TravelPlanningMapFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutMainContent);
        View screen = map.getView();
        RecyclerView routes = screen.findViewById(R.id.recyclerViewRoute);
        // Plans arrive asynchronously, so nothing is checked until the list holds an itinerary.
        waitUntil(() -> routes.getAdapter().getItemCount() > 0);

        // Transit, first: 90 days on is past the planner's dates, so the same weekday from today is asked.
        Calendar shifted = Calendar.getInstance();
        while (shifted.get(Calendar.DAY_OF_WEEK) != asked.get(Calendar.DAY_OF_WEEK)) shifted.add(Calendar.DATE, 1);
        TextView warning = screen.findViewById(R.id.textViewWarningMessage);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // shifted starts today and steps forward to the first day with the asked weekday, today
        // included; if today is Monday and the asked day Thursday, it lands three days on.
        assertTrue(warning.getText().toString().endsWith(MyDateUtils.onlyDateWithoutTimeFormat().format(shifted.getTime())));
        assertTrue(routes.getAdapter().getItemCount() > 1);
        assertEquals(map.getString(R.string.otp_starting_point), title(drawn(map, "markers").get(0)));
        assertEquals(STATION, option(drawn(map, "markers").get(0), "position"));
        List<String> titles = new ArrayList<>();
        for (Object marker : drawn(map, "markers")) titles.add(title(marker));
        assertTrue(titles.toString(), titles.contains("Plac Grunwaldzki"));
        List<String> details = new ArrayList<>();
        for (Object marker : drawn(map, "markers")) details.add((String) option(marker, "snippet"));
        // titles and details come from the same markers in the same order, so one index pairs a
        // title with its snippet.
        assertTrue(details.get(titles.indexOf("Plac Grunwaldzki")).matches("Wyjazd samochodem: \\d\\d:\\d\\d"));
        assertTrue(details.toString(), details.stream().anyMatch(text -> text.matches("Dotarcie do celu: \\d\\d:\\d\\d")));
        assertTrue(drawn(map, "polylines").size() >= 2);

        // Declarators run left to right, so walking is planned and read before bike, and the
        // checks that follow see what the bike plan drew.
        String walk = click(map, R.id.imageViewWalking), bike = click(map, R.id.imageViewBike);
        assertEquals(View.GONE, warning.getVisibility());
        // The bike plan is one line straight from STATION to HALL, drawn with a stroke pattern and
        // only its two end markers.
        assertEquals(Arrays.asList(STATION, HALL), option(drawn(map, "polylines").get(0), "points"));
        assertNotNull(option(drawn(map, "polylines").get(0), "pattern"));
        assertEquals(2, drawn(map, "markers").size());
        String car = click(map, R.id.imageViewCar);
        assertNull(option(drawn(map, "polylines").get(0), "pattern"));
        assertEquals(Arrays.asList("48 min", "15 min", "7 min"), Arrays.asList(walk, bike, car));
    }

    /** Taps a mode button, waits for its plan and returns the one itinerary's time as listed. */
    private static String click(TravelPlanningMapFragment map, int button) {
        View screen = map.getView();
        screen.findViewById(button).performClick();
        // The plan is taken as finished once the mainContainer view is gone.
        waitUntil(() -> screen.findViewById(R.id.mainContainer).getVisibility() == View.GONE);
        RecyclerView routes = screen.findViewById(R.id.recyclerViewRoute);
        assertEquals(1, routes.getAdapter().getItemCount());
        // A row is created and bound straight from the adapter, so position 0 is read whatever the
        // RecyclerView has laid out.
        RecyclerView.ViewHolder row = routes.getAdapter().createViewHolder(routes, 0);
        routes.getAdapter().bindViewHolder(row, 0);
        return ((TextView) row.itemView.findViewById(R.id.textViewTotalTimeInMins)).getText().toString();
    }

    /** What the map stand-in keeps: its "markers" or "polylines". */
    @SuppressWarnings("unchecked")
    private static List<Object> drawn(TravelPlanningMapFragment map, String kind) throws Exception {
        return (List<Object>) field(field(map.getView().findViewById(R.id.mapView), "map"), kind);
    }

    private static String title(Object marker) throws Exception {
        return (String) option(marker, "title");
    }

    private static Object option(Object drawn, String name) throws Exception {
        return field(field(drawn, "options"), name);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so an inherited field throws
        // NoSuchFieldException, which the callers pass on.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
