/*
 * Drives the culture events list end to end under Robolectric against AppDriver's test backend. A
 * fresh account logs in, opens the culture card, pages through the events and toggles favourites,
 * with the backend checked after each step. Offers that need a day go through the date dialog, and
 * the test ends by narrowing the list by category and language. Every helper reads the one
 * RecyclerView and scrolls a position into view, then idles the main looper before touching its
 * row, so each check sees bound views.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.start.views_presenters.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class CulturalEventsTest {

    @Test
    public void browsePagesFilterAndKeepFavourites() throws InterruptedException {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        StartActivity start = AppDriver.openApp().get();
        AppDriver.typeLogin(start, phone, AppDriver.PASSWORD);
        MainNavActivity main = AppDriver.follow(start, MainNavActivity.class).get();
        ArrayList<View> cards = new ArrayList<>();
        // The card is found by its label text, and the click goes to the label's grandparent,
        // which this code treats as the clickable card.
        main.getWindow().getDecorView().findViewsWithText(cards, main.getString(R.string.function_culture_info), View.FIND_VIEWS_WITH_TEXT);
        ((View) cards.get(0).getParent().getParent()).performClick();
        waitUntil(() -> main.findViewById(R.id.recyclerViewEvents) != null && events(main) == 3);
        RecyclerView list = main.findViewById(R.id.recyclerViewEvents);

        // A small scroll at the top of the first page asks for nothing; scrolling to its end loads the next.
        list.scrollBy(0, 20);
        // The sleep and idle give any load that the small scroll might have started time to
        // arrive, so an unchanged 3 means nothing was requested.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events(main));
        list.scrollBy(0, 2000);
        waitUntil(() -> events(main) == 6);
        // The load-more item fetches the last page, then there is no more.
        loadMore(list);
        // Seven events after the press means the last page held one; the second press is asserted
        // at once, and the count stays 7.
        waitUntil(() -> events(main) == 7);
        loadMore(list);
        assertEquals(7, events(main));

        // A one-day offer is a favourite at once, and a second tap takes it off.
        offerIcon(list, 0).performClick();
        waitUntil(() -> offerIcon(list, 0).isSelected());
        assertEquals(101, AppDriver.backend().favourites(email).get(0).getAsJsonObject().get("offer_id").getAsLong());
        offerIcon(list, 0).performClick();
        waitUntil(() -> !offerIcon(list, 0).isSelected());
        assertEquals(0, AppDriver.backend().favourites(email).size());

        // The exhibition lasts a month from tomorrow, 10:00 to 18:00: the day is asked for.
        Calendar early = Calendar.getInstance();
        early.add(Calendar.DATE, 1);
        // Tomorrow at 8:00 falls before the allowed start, so the dialog answers with a toast and
        // the favourites stay empty.
        chooseDate(main, list, early, 8);
        assertEquals(main.getString(R.string.choose_date_events_date_before_min_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.backend().favourites(email).size());
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DATE, 4);
        chooseDate(main, list, chosen, 12);
        waitUntil(() -> offerIcon(list, 2).isSelected());
        JsonArray favourites = AppDriver.backend().favourites(email);
        assertEquals(301, favourites.get(0).getAsJsonObject().get("offer_id").getAsLong());
        // %tF formats the calendar as year-month-day, so the stored date must be the chosen day
        // followed by T12:00, the hour set in the picker.
        assertTrue(favourites.get(0).getAsJsonObject().get("date").getAsString()
                .startsWith(String.format("%tF", chosen) + "T12:00"));

        // Concerts only, then the English events (the category starts over at all of them).
        main.findViewById(R.id.textViewFilter).performClick();
        // Item 1 of the category dialog is the concerts; the wait accepts only the concert titles
        // in rows 0 and 2 of three.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> events(main) == 3 && title(list, 0).equals("Koncert organowy w katedrze") && title(list, 2).equals("Koncert chóru"));
        main.findViewById(R.id.textViewLanguage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> events(main) == 2 && title(list, 0).equals("Guided city walk"));
        assertEquals("Język: english ▼", ((TextView) main.findViewById(R.id.textViewLanguage)).getText().toString());
        // Picking a language resets the category, so the filter label no longer names the
        // concerts.
        assertFalse(((TextView) main.findViewById(R.id.textViewFilter)).getText().toString().contains("Koncerty"));
    }

    private static int events(MainNavActivity main) {
        // The adapter ends with one extra load-more row, so the event count is the item count
        // minus one; 4 items mean 3 events.
        return ((RecyclerView) main.findViewById(R.id.recyclerViewEvents)).getAdapter().getItemCount() - 1;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls there and idles first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textViewEventTitle)).getText().toString();
    }

    private static View offerIcon(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.imageViewCalendar);
    }

    private static void loadMore(RecyclerView list) {
        // The last adapter position is the load-more row, which holds the button that requests the
        // next page.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.textViewLoadMore).performClick();
    }

    private static void chooseDate(MainNavActivity main, RecyclerView list, Calendar day, int hour) {
        // Position 2 is the exhibition, whose offer asks for a day; idling commits the dialog
        // fragment so it can be found by its tag.
        offerIcon(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CHOOSE_DATE_DIALOG_FRAGMENT");
        ((DatePicker) dialog.getDialog().findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = dialog.getDialog().findViewById(R.id.timePicker);
        time.setHour(hour);
        time.setMinute(0);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
