/*
 * Adapts the module's fragment method to a `Factory`, so the presenter's factory can ask for the
 * fragment. Each `get` calls the module again and rejects a null result.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventCalendarPresenterModule_ProvideEventCalendarFragmentFactory
    implements Factory<EventCalendarFragment> {
  private final EventCalendarPresenterModule module;

  public EventCalendarPresenterModule_ProvideEventCalendarFragmentFactory(
      EventCalendarPresenterModule module) {
    this.module = module;
  }

  @Override
  public EventCalendarFragment get() {
    // A null fragment fails here with a clear message, rather than later inside the presenter.
    return Preconditions.checkNotNull(
        module.provideEventCalendarFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventCalendarFragment> create(EventCalendarPresenterModule module) {
    return new EventCalendarPresenterModule_ProvideEventCalendarFragmentFactory(module);
  }
}
