/*
 * Checks the events calendar opened from My parties in the drawer. Three favourites are added
 * through the add use case: two on one day and one two days later. The test then checks that the
 * month marks exactly those two days and that selecting a day lists its events by the chosen time.
 * It also checks that removing a day's only event unmarks the day, and that removing an event
 * already deleted on the server gives the server's message. The route option opens the trip
 * planner with the event's place and time. The helpers day, row, title and choose build dates and
 * reach a list row and its menu.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsAddOffert;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsDeleteEvent;
import pl.raldeza.androidmobill.global.data.internet.response.events_backend.ResponseBackendEvent;
import pl.raldeza.androidmobill.main.use_cases.events.backend.AddBackendEventToFavourited;
import pl.raldeza.androidmobill.main.use_cases.events.backend.DeleteBackendEventFromFavourited;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning.TravelPlanningFragment;

// A phone tall enough to show the day's list under the month.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyEventsCalendarTest {

    @Test
    public void monthMarksDaysThatListRemoveAndRouteTheirEvents() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        // Favourites chosen on the events screen: two on one day, one on another.
        int[] answers = {0};
        // Each failure callback throws, so a failed add fails the test; the one-slot array lets
        // the callback count successes.
        AddBackendEventToFavourited add = new AddBackendEventToFavourited(new AddBackendEventToFavourited.OnUseCaseInteractionListener() {
            public void onBackendAddEventSuccess(ResponseBackendEvent event) { answers[0]++; }
            public void onBackendAddEventFailure(String message) { throw new AssertionError(message); }
            public void onBackendAddEventThrowable(Throwable e) { throw new AssertionError(e); }
            public void onNeedToLogin() { throw new AssertionError(); }
        });
        // Events 101 and 501 fall on the same day at 19:00 and 18:00, and 201 falls two days later
        // at 20:00.
        add.execute(new ParamsAddOffert(101, day(3, 19)));
        add.execute(new ParamsAddOffert(501, day(3, 18)));
        add.execute(new ParamsAddOffert(201, day(5, 20)));
        waitUntil(() -> answers[0] == 3);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_parties, 0);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent) instanceof EventCalendarFragment);
        CaldroidFragment month = (CaldroidFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent)
                .getChildFragmentManager().findFragmentById(R.id.frameLayoutCaldroid);
        // Three events mark only two days.
        waitUntil(() -> month.getBackgroundForDateTimeMap().size() == 2);
        // The marked days are keyed by their midnight, which day(n, 0) gives.
        assertTrue(month.getBackgroundForDateTimeMap().containsKey(CalendarHelper.convertDateToDateTime(day(3, 0))));
        assertTrue(month.getBackgroundForDateTimeMap().containsKey(CalendarHelper.convertDateToDateTime(day(5, 0))));
        RecyclerView list = main.findViewById(R.id.recyclerViewEvents);
        // The only event of a day is removed: the day is no longer marked.
        month.getCaldroidListener().onSelectDate(day(5, 12), null);
        assertEquals("Jazz nad Odrą", title(list, 0));
        // Option 1 removes; the list empties and the day's mark goes.
        choose(list, 0, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, month.getBackgroundForDateTimeMap().size());

        // A day lists its events by the chosen time; one removed meanwhile elsewhere stays, with the server's word.
        month.getCaldroidListener().onSelectDate(day(3, 12), null);
        // The 18:00 event is listed before the 19:00 one.
        assertEquals("Festiwal światła", title(list, 0));
        assertEquals("Koncert organowy w katedrze", title(list, 1));
        boolean[] removed = {false};
        // Event 501 is deleted through the use case, apart from the screen, so the screen's copy
        // goes stale.
        new DeleteBackendEventFromFavourited(new DeleteBackendEventFromFavourited.OnUseCaseInteractionListener() {
            public void onBackendEventDeleteSuccess(ResponseBackendEvent event) { removed[0] = true; }
            public void onBackendEventDeleteFailure(String message) { throw new AssertionError(message); }
            public void onBackendEventDeleteThrowable(Throwable e) { throw new AssertionError(e); }
            public void onNeedToLogin() { throw new AssertionError(); }
        }).execute(new ParamsDeleteEvent(501));
        waitUntil(() -> removed[0]);
        choose(list, 0, 1);
        waitUntil(() -> "Nie ma takiego wydarzenia".equals(ShadowToast.getTextOfLatestToast()));
        // The failed removal leaves both rows listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // Route: the trip planner to the concert's place, at its chosen time.
        choose(list, 1, 0);
        // Option 0 on the 19:00 concert replaces the calendar with the trip planner.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent) instanceof TravelPlanningFragment);
        assertEquals("Katedra", ((TextView) main.findViewById(R.id.textViewToCity)).getText().toString());
        assertEquals("19:00", ((TextView) main.findViewById(R.id.textViewTime)).getText().toString());
        // The date shows as two-digit day, two-digit month and four-digit year, so day 7 of month
        // 3 starts 07.03.
        assertEquals(String.format("%1$td.%1$tm.%1$tY", day(3, 19)), ((TextView) main.findViewById(R.id.textViewDate)).getText().toString());
    }

    /**
     * Counts days from now in the default time zone and fixes the hour with zero minutes, seconds
     * and milliseconds, so day(3, 19) is three days on at 19:00:00.000.
     */
    private static Date day(int days, int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /**
     * Scrolls to the row and lets a second of layout run, so a view holder exists for that
     * position before it is read.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textViewEventTitle)).getText().toString();
    }

    /** Opens a listed event's menu and picks an option (0 route, 1 remove). */
    private static void choose(RecyclerView list, int position, int option) {
        // Clicks the row's settings icon, then picks the option from the latest dialog's list,
        // using the option as both position and id.
        row(list, position).findViewById(R.id.imageViewSettings).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
