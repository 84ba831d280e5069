package pl.raldeza.androidmobill.main.models.events.date_with_events;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOffer;
import pl.raldeza.androidmobill.main.models.events.event.Event;

/**
 * The user's chosen events by day. Each offer is filed under the day of its favourite date (its
 * start date when it has none), in a copy of its event that holds only that day's offers.
 */
public class DatesWithEventsStructure {

    /**
     * A HashMap, so dates share a day's list only when their EventDay keys are equal by equals and
     * hashCode.
     */
    private final Map<EventDay, ArrayList<Event>> eventsByDay = new HashMap<>();

    /**
     * An offer already filed under its day is not added again, so the same events can be added
     * from overlapping downloads.
     */
    public void addEvent(Event event) {
        // An event without an offer list files nothing, not even an empty day.
        if (event.getOfferList() == null) {
            return;
        }
        for (ResponseOffer offer : event.getOfferList()) {
            Date date = offer.getFavouriteDate() != null ? offer.getFavouriteDate() : offer.getDateStart();
            // An offer with neither a favourite nor a start date is skipped.
            if (date == null) {
                continue;
            }
            EventDay day = new EventDay(date);
            ArrayList<Event> dayEvents = eventsByDay.get(day);
            if (dayEvents == null) {
                dayEvents = new ArrayList<>();
                eventsByDay.put(day, dayEvents);
            }
            Event dayEvent = findEvent(dayEvents, event.getId());
            if (dayEvent == null) {
                // Created on the first offer of this event for this day. Later offers of the same
                // event find it again by id.
                dayEvent = new Event(event, new ArrayList<>());
                dayEvents.add(dayEvent);
            }
            // Offers match by id, so the first copy stays. A later object with the same id is
            // dropped even if its fields changed.
            if (!hasOffer(dayEvent.getOfferList(), offer.getId())) {
                dayEvent.getOfferList().add(offer);
            }
        }
    }

    /**
     * The map's live key view. It grows as events are added, and removing a key through it removes
     * that day.
     */
    public Set<EventDay> getAllDates() {
        return eventsByDay.keySet();
    }

    /**
     * The day's own list, so changes made by the caller stay; an empty new list for a day without
     * events.
     */
    public ArrayList<Event> getEvents(EventDay day) {
        ArrayList<Event> dayEvents = eventsByDay.get(day);
        return dayEvents != null ? dayEvents : new ArrayList<>();
    }

    /**
     * addEvent never leaves a day empty. Days become empty only when callers empty the lists
     * returned by getEvents.
     */
    public void removeDaysWithoutEvents() {
        Iterator<ArrayList<Event>> iterator = eventsByDay.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear scan of one day's events. The first match by id wins.
     */
    private static Event findEvent(List<Event> events, long eventId) {
        for (Event event : events) {
            if (event.getId() == eventId) {
                return event;
            }
        }
        return null;
    }

    private static boolean hasOffer(List<ResponseOffer> offers, long offerId) {
        for (ResponseOffer offer : offers) {
            if (offer.getId() == offerId) {
                return true;
            }
        }
        return false;
    }
}
