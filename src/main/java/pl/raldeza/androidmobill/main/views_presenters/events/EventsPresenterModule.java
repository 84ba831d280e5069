/*
 * Dagger module that holds the events fragment passed to its constructor and supplies it wherever
 * an EventsFragment is injected, such as EventsPresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import dagger.Module;
import dagger.Provides;

@Module
public class EventsPresenterModule {

    private EventsFragment eventsFragment;

    public EventsPresenterModule(EventsFragment eventsFragment) {
        this.eventsFragment = eventsFragment;
    }

    @Provides
    EventsFragment provideSettingsEventsFragment() {
        return eventsFragment;
    }
}
