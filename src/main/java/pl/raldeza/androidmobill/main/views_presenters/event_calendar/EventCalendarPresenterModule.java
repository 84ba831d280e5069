/*
 * Supplies the fragment instance it was built with, so the presenter can be constructed with its
 * view.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import dagger.Module;
import dagger.Provides;

@Module
public class EventCalendarPresenterModule {
    
    private EventCalendarFragment eventCalendarFragment;
    
    public EventCalendarPresenterModule(EventCalendarFragment eventCalendarFragment) {
        this.eventCalendarFragment = eventCalendarFragment;
    }
    
    @Provides
    EventCalendarFragment provideEventCalendarFragment() {
        return eventCalendarFragment;
    }
    
}
