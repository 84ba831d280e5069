/*
 * Sets EventsFragment's eventsPresenter field from a provider; DaggerEventsComponent creates this
 * injector and calls injectMembers from inject.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
    private final Provider<EventsPresenter> eventsPresenterProvider;

    public EventsFragment_MembersInjector(Provider<EventsPresenter> eventsPresenterProvider) {
        this.eventsPresenterProvider = eventsPresenterProvider;
    }

    public static MembersInjector<EventsFragment> create(Provider<EventsPresenter> eventsPresenterProvider) {
        return new EventsFragment_MembersInjector(eventsPresenterProvider);
    }

    @Override
    public void injectMembers(EventsFragment instance) {
        // A null fragment fails with a clear message instead of a bare exception at the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on each call, and whatever it returns replaces the field.
        instance.eventsPresenter = eventsPresenterProvider.get();
    }

    /**
     * This static form makes the same assignment, without the null check on instance.
     */
    public static void injectEventsPresenter(EventsFragment instance, Provider<EventsPresenter> eventsPresenterProvider) {
        instance.eventsPresenter = eventsPresenterProvider.get();
    }
}
