/*
 * Loads events from the backend for a window around a month and keeps them in a dates-to-events
 * structure. It tells the fragment which dates to highlight and feeds the selected day's events to
 * a list adapter. The fragment starts loads by month and asks for a date's events. Callbacks from
 * the backend use case then drive the fragment's loading state and calendar colours. When the
 * adapter reports that an offer was removed, the presenter deletes the offer from the current
 * day's events and drops events and days that are left without offers.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.params.events.ParamsBackendEvents;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOffer;
import pl.raldeza.androidmobill.main.models.events.date_with_events.DatesWithEventsStructure;
import pl.raldeza.androidmobill.main.models.events.date_with_events.EventDay;
import pl.raldeza.androidmobill.main.models.events.event.Event;
import pl.raldeza.androidmobill.main.models.events.layout.SmallEventRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.use_cases.events.backend.GetBackendEvents;

public class EventCalendarPresenter implements EventCalendarContract.Presenter, SmallEventRecyclerViewAdapter.OnRecyclerViewAdapterInteractionListener {
    
    private EventCalendarFragment eventCalendarFragment;
    /**
     * The events shown for the last date passed to `loadEventsToCalendar`. It stays null until
     * that method first runs, and `removeEvent` does nothing before then.
     */
    private ArrayList<Event> events = null;
    private SmallEventRecyclerViewAdapter smallEventRecyclerViewAdapter;
    /**
     * Collects events from every load. Nothing shown here clears it, so dates from earlier months
     * stay highlighted.
     */
    private DatesWithEventsStructure datesWithEventsStructure;
    
    @Inject
    public EventCalendarPresenter(@NonNull EventCalendarFragment eventCalendarFragment) {
        this.eventCalendarFragment = eventCalendarFragment;
        datesWithEventsStructure = new DatesWithEventsStructure();
        // Needs the fragment's context, so the fragment must be attached when this presenter is
        // built.
        smallEventRecyclerViewAdapter = new SmallEventRecyclerViewAdapter(eventCalendarFragment.getContext(), this);
    }
    
    @Override
    public void start() {
    
    }
    
    /**
     * `month` is zero-based. Only the day, year and month are set, so the result is day 1 of that
     * month at the current time of day. For example, year 2020 and month 2 mean March 1st, 2020.
     */
    public void loadBackendEvents(int year, int month) {
        Calendar gc = GregorianCalendar.getInstance();
        gc.set(Calendar.DAY_OF_MONTH, 1);
        gc.set(Calendar.YEAR, year);
        gc.set(Calendar.MONTH, month);
        long dateTimestamp = gc.getTimeInMillis();
        // 8 days before the month start up to 31 days plus 8 days after it
        Date yearAgoDate = new Date(dateTimestamp - 691200000L);
        Date yearAfterDate = new Date(dateTimestamp + 2678400000L + 691200000L);
        loadBackendEvents(yearAgoDate, yearAfterDate);
    }
    
    private void loadBackendEvents(Date fromDate, Date toDate) {
        GetBackendEvents getBackendEvents = new GetBackendEvents(new GetBackendEvents.OnUseCaseInteractionListener() {
            @Override
            public void onGetEventsSuccess(@NonNull List<ResponseEventItem> eventItems) {
                // A null context means the fragment is no longer attached. The response is then
                // skipped so no view is touched.
                if (eventCalendarFragment.getContext() != null) {
                    loadEvents(eventItems);
                }
            }
            
            @Override
            public void onGetEventsThrowable(@NonNull Throwable t) {
                if (eventCalendarFragment.getContext() != null) {
                    eventCalendarFragment.setEventsLoading(false);
                }
            }
            
            @Override
            public void onGetEventsFailure(@NonNull String serverMessage) {
                if (eventCalendarFragment.getContext() != null) {
                    eventCalendarFragment.setEventsLoading(false);
                }
            }
            
            @Override
            public void onNeedToLogin() {
                if (eventCalendarFragment.getContext() != null) {
                    eventCalendarFragment.setEventsLoading(false);
                }
                // Not inside the context check: the fragment's `needToLogin` checks for its own
                // listener.
                eventCalendarFragment.needToLogin();
            }
        });
        // Shows the loading view before the request starts, so a retry from the refresh view shows
        // progress at once.
        eventCalendarFragment.setEventsLoading(true);
        getBackendEvents.execute(new ParamsBackendEvents(fromDate, toDate));
    }
    
    public SmallEventRecyclerViewAdapter getEventAdapter() {
        return smallEventRecyclerViewAdapter;
    }
    
    private void loadEvents(List<ResponseEventItem> eventItemList) {
        eventCalendarFragment.setEventsLoading(true);
        // A null list adds nothing, but the current dates are still pushed to the calendar below.
        if (eventItemList != null) {
            for (ResponseEventItem responseEventItem : eventItemList) {
                Event event = new Event(responseEventItem);
                datesWithEventsStructure.addEvent(event);
            }
        }
        eventCalendarFragment.setEventsLoading(false);
        // Sends every date held so far, not only the dates from this response. The fragment then
        // reloads the selected day's list.
        eventCalendarFragment.setDatesWithColors(datesWithEventsStructure.getAllDates());
    }
    
    @Override
    public void loadEventsToCalendar(Date date) {
        // Looks up by day, so any time of day within a date finds the same events.
        EventDay eventDay = new EventDay(date);
        events = datesWithEventsStructure.getEvents(eventDay);
        smallEventRecyclerViewAdapter.setEvents(events);
    }
    
    @Override
    public void onNeedToLogin() {
        eventCalendarFragment.needToLogin();
    }
    
    @Override
    public void removeEvent(long idOffer, boolean isDateReservationFromFavourite) {
        if (events != null) {
            // The index only moves forward when the current event is kept. After a removal, the
            // next event slides into index `i`, so incrementing then would skip it.
            for (int i = 0; i < events.size(); ) {
                List<ResponseOffer> offerList = events.get(i).getOfferList();
                removeOffer(offerList, idOffer, isDateReservationFromFavourite);
                // An event whose offer list is null or has become empty is dropped from the shown
                // list.
                if (offerList == null || offerList.isEmpty()) {
                    events.remove(i);
                    continue;
                }
                i++;
            }
            // Days that lost all their events are then pruned from the structure.
            datesWithEventsStructure.removeDaysWithoutEvents();
        }
    }
    
    @Override
    public void showRoute(Date date, LatLng latLng, String placeName) {
        eventCalendarFragment.showRoute(date, latLng, placeName);
    }
    
    /**
     * Removes at most one offer, the first one with a matching id. If the removal was a favourite
     * date reservation, that offer's favourite date first loses its highlight.
     */
    private void removeOffer(List<ResponseOffer> offerList, long idOffer, boolean isDateReservationFromFavourite) {
        if (offerList != null) {
            Iterator<ResponseOffer> iterator = offerList.iterator();
            while (iterator.hasNext()) {
                ResponseOffer responseOffer = iterator.next();
                if (responseOffer.getId() == idOffer) {
                    if (isDateReservationFromFavourite) {
                        eventCalendarFragment.setDatesToOriginalColors(responseOffer.getFavouriteDate());
                    }
                    iterator.remove();
                    return;
                }
            }
        }
    }
}
