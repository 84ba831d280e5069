/*
 * Assigns an `EventCalendarPresenter`, taken from a provider, to the fragment's injected field. It
 * is created with a presenter provider and runs once for each `inject` call on the component.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCalendarFragment_MembersInjector
    implements MembersInjector<EventCalendarFragment> {
  private final Provider<EventCalendarPresenter> eventCalendarPresenterProvider;

  public EventCalendarFragment_MembersInjector(
      Provider<EventCalendarPresenter> eventCalendarPresenterProvider) {
    this.eventCalendarPresenterProvider = eventCalendarPresenterProvider;
  }

  public static MembersInjector<EventCalendarFragment> create(
      Provider<EventCalendarPresenter> eventCalendarPresenterProvider) {
    return new EventCalendarFragment_MembersInjector(eventCalendarPresenterProvider);
  }

  @Override
  public void injectMembers(EventCalendarFragment instance) {
    // A null target is rejected before the provider is asked, so no presenter is built for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventCalendarPresenter = eventCalendarPresenterProvider.get();
  }

  /**
   * Assigns one field directly, without the null check that `injectMembers` makes.
   */
  public static void injectEventCalendarPresenter(
      EventCalendarFragment instance, Provider<EventCalendarPresenter> eventCalendarPresenterProvider) {
    instance.eventCalendarPresenter = eventCalendarPresenterProvider.get();
  }
}
