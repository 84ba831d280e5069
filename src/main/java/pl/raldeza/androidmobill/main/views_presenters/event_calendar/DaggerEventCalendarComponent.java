/*
 * Wires the event calendar screen's dependencies. The builder takes a module that holds the
 * fragment, and `initialize` chains three objects: a provider of that fragment, a presenter
 * factory fed by it, and a members injector fed by the factory. `inject` then places a presenter
 * into the fragment's field. The module must be given to the builder before `build`, or `build`
 * throws.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEventCalendarComponent implements EventCalendarComponent {
  private Provider<EventCalendarFragment> provideEventCalendarFragmentProvider;

  private Provider<EventCalendarPresenter> eventCalendarPresenterProvider;

  private MembersInjector<EventCalendarFragment> eventCalendarFragmentMembersInjector;

  private DaggerEventCalendarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three steps depend on each other and must stay in this order. No caching wrapper is added
   * around the presenter provider, so every `get` on it builds a new presenter.
   */
  private void initialize(final Builder builder) {

    this.provideEventCalendarFragmentProvider =
        EventCalendarPresenterModule_ProvideEventCalendarFragmentFactory.create(
            builder.eventCalendarPresenterModule);

    this.eventCalendarPresenterProvider =
        EventCalendarPresenter_Factory.create(provideEventCalendarFragmentProvider);

    this.eventCalendarFragmentMembersInjector =
        EventCalendarFragment_MembersInjector.create(eventCalendarPresenterProvider);
  }

  @Override
  public void inject(EventCalendarFragment fragment) {
    eventCalendarFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * The builder's only state is the module, which the component cannot work without.
   */
  public static final class Builder {
    private EventCalendarPresenterModule eventCalendarPresenterModule;

    private Builder() {}

    public EventCalendarComponent build() {
      // With no module there would be no fragment to hand to the presenter, so `build` refuses to
      // finish.
      if (eventCalendarPresenterModule == null) {
        throw new IllegalStateException(
            EventCalendarPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerEventCalendarComponent(this);
    }

    public Builder eventCalendarPresenterModule(
        EventCalendarPresenterModule eventCalendarPresenterModule) {
      // A null module is rejected here, so `build` only ever sees a set module or none at all.
      this.eventCalendarPresenterModule = Preconditions.checkNotNull(eventCalendarPresenterModule);
      return this;
    }
  }
}
