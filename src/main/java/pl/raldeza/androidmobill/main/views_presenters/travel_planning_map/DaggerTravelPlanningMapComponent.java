/*
 * Dagger component that gives a TravelPlanningMapFragment its presenter. The builder must receive
 * a TravelPlanningMapPresenterModule before build(). initialize then chains three providers: the
 * module supplies the fragment, the presenter factory consumes that fragment, and the members
 * injector consumes the presenter. inject() runs that chain for the given fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTravelPlanningMapComponent implements TravelPlanningMapComponent {
  private Provider<TravelPlanningMapFragment> provideTravelPlanningMapFragmentProvider;
  private Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider;
  private MembersInjector<TravelPlanningMapFragment> travelPlanningMapFragmentMembersInjector;

  private DaggerTravelPlanningMapComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from the one assigned just before it, so reordering
   * these assignments would pass a null provider along.
   */
  private void initialize(final Builder builder) {

    this.provideTravelPlanningMapFragmentProvider =
        TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory
            .create(builder.travelPlanningMapPresenterModule);

    this.travelPlanningMapPresenterProvider =
        TravelPlanningMapPresenter_Factory.create(provideTravelPlanningMapFragmentProvider);

    this.travelPlanningMapFragmentMembersInjector =
        TravelPlanningMapFragment_MembersInjector.create(travelPlanningMapPresenterProvider);
  }

  @Override
  public void inject(TravelPlanningMapFragment fragment) {
    travelPlanningMapFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private TravelPlanningMapPresenterModule travelPlanningMapPresenterModule;

    private Builder() {}

    public TravelPlanningMapComponent build() {
      // A missing module fails here rather than at injection time. The setter below already
      // rejects null, so this catches only a builder whose setter was never called.
      if (travelPlanningMapPresenterModule == null) {
        throw new IllegalStateException(
            TravelPlanningMapPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTravelPlanningMapComponent(this);
    }

    public Builder travelPlanningMapPresenterModule(TravelPlanningMapPresenterModule travelPlanningMapPresenterModule) {
      this.travelPlanningMapPresenterModule = Preconditions.checkNotNull(travelPlanningMapPresenterModule);
      return this;
    }
  }
}
