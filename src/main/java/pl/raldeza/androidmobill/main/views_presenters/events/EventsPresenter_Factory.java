/*
 * Dagger factory that builds a new EventsPresenter on each get(), taking the fragment from the
 * provider at that moment. create() is the static entry point that wraps a provider in this
 * factory.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsPresenter_Factory implements Factory<EventsPresenter> {
  private final Provider<EventsFragment> eventsFragmentProvider;

  public EventsPresenter_Factory(Provider<EventsFragment> eventsFragmentProvider) {  
    this.eventsFragmentProvider = eventsFragmentProvider;
  }

  @Override
  public EventsPresenter get() {  
    return new EventsPresenter(eventsFragmentProvider.get());
  }

  public static Factory<EventsPresenter> create(Provider<EventsFragment> eventsFragmentProvider) {  
    return new EventsPresenter_Factory(eventsFragmentProvider);
  }
}
