/*
 * Checks how DatesWithEventsStructure files events under days by offer date: an offer with a
 * favourite_date goes under that day, otherwise under its event's start. Events come from JSON
 * through Gson with the yyyy-MM-dd HH:mm format. Adding the same event twice must not repeat its
 * offers on any day. The list that getEvents returns is the day's own, so clearing it and pruning
 * drops the day.
 */
package pl.raldeza.androidmobill.main.models.events.date_with_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.main.models.events.event.Event;

public class DayGroupingTest {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final Gson GSON = new GsonBuilder().setDateFormat(FORMAT).create();

    @Test
    public void offersGoUnderTheirChosenDayOnceEach() throws ParseException {
        DatesWithEventsStructure days = new DatesWithEventsStructure();
        // Chosen on two days, one just before and one just after midnight; an offer without a chosen day goes by its start.
        Event festival = event(5, "{id:51,favourite_date:'2030-05-01 23:30'},{id:52,favourite_date:'2030-05-02 00:30'},"
                + "{id:53,favourite_date:'2030-05-01 08:00'}");
        days.addEvent(festival);
        days.addEvent(event(1, "{id:11,date_start:'2030-05-02 19:00'}"));
        // The next month's download overlaps this one.
        days.addEvent(festival);

        // Offers 53 (08:00) and 51 (23:30) share 1 May, while 52 (00:30) and event 1 (19:00) fall
        // on 2 May, so there are two days.
        assertEquals(2, days.getAllDates().size());
        ArrayList<Event> first = days.getEvents(day("2030-05-01 12:00"));
        assertEquals(1, first.size());
        assertEquals(2, first.get(0).getOfferList().size());
        // Any time on a day finds that day: noon and midnight lookups here, and 18:00 below, reach
        // the same keys.
        ArrayList<Event> second = days.getEvents(day("2030-05-02 00:00"));
        assertEquals(2, second.size());
        assertEquals(1, second.get(0).getOfferList().size());
        assertEquals(52, second.get(0).getOfferList().get(0).getId());
        // Each day's copy of the festival holds only that day's offers, while the festival that
        // was added keeps all three.
        assertEquals(3, festival.getOfferList().size());

        // The day's own list: emptied and pruned, the day goes.
        first.clear();
        days.removeDaysWithoutEvents();
        assertEquals(Collections.singleton(day("2030-05-02 18:00")), days.getAllDates());
        // A day that was removed gives an empty list, not null.
        assertTrue(days.getEvents(day("2030-05-01 12:00")).isEmpty());
    }

    private static Event event(long id, String offers) {
        return new Event(GSON.fromJson("{id:" + id + ",offers:[" + offers + "]}", ResponseEventItem.class));
    }

    private static EventDay day(String date) throws ParseException {
        return new EventDay(new SimpleDateFormat(FORMAT).parse(date));
    }
}
