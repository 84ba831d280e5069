/*
 * Stands between one events screen and GetEvents: the constructor fills a ParamsEvents and starts
 * the download at once. Each GetEvents callback is passed on to the EventWallListener under its
 * own method, and only a successful page is checked for content. The wall holds no events itself;
 * it keeps just the listener and the GetEvents, so any paging state lives in GetEvents.
 */
package pl.raldeza.androidmobill.main.models.events.event;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.params.events.ParamsEvents;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEvents;
import pl.raldeza.androidmobill.main.use_cases.events.GetEvents;

/**
 * The pages of events for one query (all categories or one category, in one language). Making it
 * loads the first page; loadMoreEvents loads the next one. A page without events is reported as
 * no new events.
 */
public class EventWall implements GetEvents.OnUseCaseInteractionListener {

    private final EventWallListener listener;
    private final GetEvents getEvents;

    public EventWall(EventWallListener listener, Long langId) {
        // Passing null as the type asks for events of every category.
        this(listener, null, langId);
    }

    public EventWall(EventWallListener listener, int typeId, Long langId) {
        // The int is boxed so both public constructors share one path, with a non-null typeId
        // picking a single category.
        this(listener, Integer.valueOf(typeId), langId);
    }

    private EventWall(EventWallListener listener, Integer typeId, Long langId) {
        // Both fields are set before execute runs, so any callback it triggers finds the listener
        // and GetEvents in place.
        this.listener = listener;
        this.getEvents = new GetEvents(this);
        ParamsEvents paramsEvents = new ParamsEvents();
        paramsEvents.setTypeId(typeId);
        paramsEvents.setLangId(langId);
        getEvents.execute(paramsEvents);
    }

    public void loadMoreEvents() {
        // With no further page, no request is made and the listener hears at once that there are
        // no new events.
        if (getEvents.canMoreEventsBeLoaded()) {
            getEvents.getNextEvents();
        } else {
            listener.eventWallListenerOnNoNewEvents();
        }
    }

    public boolean canMoreEventsBeLoaded() {
        return getEvents.canMoreEventsBeLoaded();
    }

    public void unsubscribe() {
        // Passes the stop on to GetEvents; the wall adds no state of its own.
        getEvents.unsubscribe();
    }

    @Override
    public void onGetEventsSuccess(ResponseEvents responseEvents) {
        List<ResponseEventItem> items = responseEvents.getItems();
        // A missing item list is treated like an empty one, so the listener never gets a page it
        // would have to check for null items.
        if (items == null || items.isEmpty()) {
            listener.eventWallListenerOnNoNewEvents();
        } else {
            listener.eventWallListenerOnEventsLoaded(responseEvents);
        }
    }

    @Override
    public void onGetEventsFailure(String message) {
        listener.eventWallListenerOnEventsFailure(message);
    }

    @Override
    public void onGetEventsThrowable(Throwable e) {
        listener.eventWallListenerOnEventsThrowable(e);
    }

    @Override
    public void onNeedToLogin() {
        listener.onNeedToLogin();
    }

    public interface EventWallListener {
        void eventWallListenerOnEventsLoaded(ResponseEvents response);

        void eventWallListenerOnNoNewEvents();

        void eventWallListenerOnEventsFailure(String failureMessage);

        void eventWallListenerOnEventsThrowable(Throwable t);

        void onNeedToLogin();
    }
}
