/*
 * Dagger factory that calls the module's provider method on each get(). Because the method is not
 * marked nullable, a null result is rejected by Preconditions.checkNotNull with the message below.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public  final class EventsPresenterModule_ProvideSettingsEventsFragmentFactory implements Factory<EventsFragment> {
  private final EventsPresenterModule module;

  public EventsPresenterModule_ProvideSettingsEventsFragmentFactory(EventsPresenterModule module) {  
    this.module = module;
  }

  @Override
  public EventsFragment get() {  
    return Preconditions.checkNotNull(
        module.provideSettingsEventsFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventsFragment> create(EventsPresenterModule module) {  
    return new EventsPresenterModule_ProvideSettingsEventsFragmentFactory(module);
  }
}
