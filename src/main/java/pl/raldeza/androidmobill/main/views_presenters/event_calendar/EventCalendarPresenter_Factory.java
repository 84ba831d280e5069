/*
 * Builds a new `EventCalendarPresenter` on every `get`, taking the fragment from the supplied
 * provider. The component's members injector calls it through `get` when it fills the fragment's
 * field.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCalendarPresenter_Factory implements Factory<EventCalendarPresenter> {
  private final Provider<EventCalendarFragment> eventCalendarFragmentProvider;

  public EventCalendarPresenter_Factory(
      Provider<EventCalendarFragment> eventCalendarFragmentProvider) {
    this.eventCalendarFragmentProvider = eventCalendarFragmentProvider;
  }

  @Override
  public EventCalendarPresenter get() {
    return new EventCalendarPresenter(eventCalendarFragmentProvider.get());
  }

  public static Factory<EventCalendarPresenter> create(
      Provider<EventCalendarFragment> eventCalendarFragmentProvider) {
    return new EventCalendarPresenter_Factory(eventCalendarFragmentProvider);
  }
}
