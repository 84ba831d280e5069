/*
 * Robolectric test of the timetable, reached from the trip planner's timetable button. It filters
 * lines by text, picks a Saturday, opens a line's departures, moves between groups named by their
 * first and last stop, and checks each departure's stops. current returns the view of the fragment
 * in the main content frame, which changes with each step. row binds a fresh view holder from the
 * adapter for a position, so rows are read without relying on which children the list has laid
 * out.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;

/** Job: the timetable, from the trip planner's search to a line's departures and a departure's stops. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Test
    public void linesFilteredThenDeparturesGroupedThenStops() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        openTravelPlanning(main).findViewById(R.id.buttonSearchTimeTable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = current(main);
        RecyclerView lines = screen.findViewById(R.id.recyclerViewLines);
        // The unfiltered list has three lines. The filter matches text anywhere in a line's name:
        // "9" matches none, and "4" matches 4 and 145, in that order.
        waitUntil(() -> lines.getAdapter().getItemCount() == 3);
        EditText filter = screen.findViewById(R.id.editTextFilter);
        filter.setText("9");
        waitUntil(() -> lines.getAdapter().getItemCount() == 0);
        filter.setText("4");
        waitUntil(() -> lines.getAdapter().getItemCount() == 2);
        assertEquals("4", text(row(lines, 0), R.id.textViewLineName));
        assertEquals("145", text(row(lines, 1), R.id.textViewLineName));

        Calendar saturday = Calendar.getInstance();
        // This moves at least one day ahead, so when today is Saturday it picks next week's.
        do saturday.add(Calendar.DATE, 1); while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        screen.findViewById(R.id.textViewDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(saturday.get(Calendar.YEAR), saturday.get(Calendar.MONTH), saturday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date is set before the line is picked, so the departures shown are Saturday's.
        row(lines, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View trips = current(main);
        assertEquals("4", text(trips, R.id.textViewLineName));
        // The spinner is read only after loading ends.
        waitUntil(() -> trips.findViewById(R.id.progressBarLines).getVisibility() == View.GONE);
        Spinner departures = trips.findViewById(R.id.spinnerIntervals);
        RecyclerView stops = trips.findViewById(R.id.recyclerViewLines);
        // The Saturday service runs every two hours from 6:00 to 22:00; either way the line takes 17 minutes.
        assertEquals(9, departures.getCount());
        assertEquals("06:00 - 06:17", departures.getItemAtPosition(0));
        // The first group's name is kept to compare after switching groups and after coming back.
        String first = text(trips, R.id.textViewGroupName);
        assertStops(first, stops, "06:00", "06:17");
        // Position 2 is the third departure: 6:00 + 2 × 2 h = 10:00, arriving at 10:17.
        departures.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertStops(first, stops, "10:00", "10:17");

        // The right arrow moves to the next group. Its stops show the first departure again,
        // 06:00, even though departure 2 was chosen before.
        trips.findViewById(R.id.imageViewArrowRight).performClick();
        String second = text(trips, R.id.textViewGroupName);
        assertNotEquals(first, second);
        assertStops(second, stops, "06:00", "06:17");

        // Back from another screen, the first group shows again, with its own stops.
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The rules screen is opened through the activity's drawer handler, and back then rebuilds
        // the timetable screen, which is why it is looked up again with current.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_rules));
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View again = current(main);
        assertEquals(first, text(again, R.id.textViewGroupName));
        assertStops(first, again.findViewById(R.id.recyclerViewLines), "06:00", "06:17");
    }

    /** The departure's stops run from the group's first to its last stop, at these times. */
    private static void assertStops(String group, RecyclerView stops, String start, String end) {
        int last = stops.getAdapter().getItemCount() - 1;
        // Every departure checked here has six stops.
        assertEquals(6, last + 1);
        // The group's name is the first stop's name, a spaced hyphen, then the last stop's name.
        assertEquals(group, text(row(stops, 0), R.id.textViewStopName) + " - " + text(row(stops, last), R.id.textViewStopName));
        assertEquals(start, text(row(stops, 0), R.id.textViewTime));
        assertEquals(end, text(row(stops, last), R.id.textViewTime));
    }

    private static View openTravelPlanning(MainNavActivity main) {
        View grid = main.findViewById(R.id.linearLayoutFunctions);
        String name = main.getString(R.string.function_travel_planning);
        for (View card : grid.getTouchables()) {
            // Only a card's clickable area that carries the planner's label is clicked.
            if (card.getId() == R.id.clickableArea && name.equals(text(card, R.id.textViewFunction))) card.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current(main);
    }

    private static View current(MainNavActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent).getView();
    }

    /** The row at the position, as the list binds it. */
    private static View row(RecyclerView list, int position) {
        // Creating and binding a holder directly gives the row for any position, even one the list
        // has not laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
