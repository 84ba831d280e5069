/*
 * Groups the interfaces between the events screen's presenter and view: the presenter supplies the
 * list adapter and paged loading, and the view is told whether a load added events.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import pl.raldeza.androidmobill.BasePresenter;
import pl.raldeza.androidmobill.main.models.events.layout.EventRecyclerViewAdapter;

public class EventsContract
{
    interface Presenter extends BasePresenter {
        void loadMoreEvents(int visibleItemCount, int pastVisibleItems, int totalItemCount);
        EventRecyclerViewAdapter getEventAdapter();
        void loadMoreEvents();
    }
    interface View {
        void onEventsAdded();
        void onNoNewEvents();
    }
}
