/*
 * Builds the object graph that gives a TravelPlanningFragment its presenter. The builder must
 * receive a TravelPlanningPresenterModule before build(). The constructor then wires three objects
 * in a chain: the module's fragment provider feeds the presenter factory, and the presenter
 * provider feeds the members injector. inject() passes a fragment to that injector, which sets its
 * presenter field.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTravelPlanningComponent implements TravelPlanningComponent {
  private Provider<TravelPlanningFragment> provideTravelPlanningFragmentProvider;

  private Provider<TravelPlanningPresenter> travelPlanningPresenterProvider;

  private MembersInjector<TravelPlanningFragment> travelPlanningFragmentMembersInjector;

  private DaggerTravelPlanningComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters: each factory receives the field assigned just before it, so moving a step
    // earlier would pass it a still-null provider.
    this.provideTravelPlanningFragmentProvider =
        TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory.create(
            builder.travelPlanningPresenterModule);

    this.travelPlanningPresenterProvider =
        TravelPlanningPresenter_Factory.create(provideTravelPlanningFragmentProvider);

    this.travelPlanningFragmentMembersInjector =
        TravelPlanningFragment_MembersInjector.create(travelPlanningPresenterProvider);
  }

  @Override
  public void inject(TravelPlanningFragment travelPlanningFragment) {
    travelPlanningFragmentMembersInjector.injectMembers(travelPlanningFragment);
  }

  public static final class Builder {
    private TravelPlanningPresenterModule travelPlanningPresenterModule;
  
    private Builder() {}
  
    public TravelPlanningComponent build() {
      // A module that was never set makes build() fail with IllegalStateException, while the
      // setter below already rejects null through checkNotNull.
      if (travelPlanningPresenterModule == null) {
        throw new IllegalStateException(
            TravelPlanningPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTravelPlanningComponent(this);
    }
  
    public Builder travelPlanningPresenterModule(
        TravelPlanningPresenterModule travelPlanningPresenterModule) {
      this.travelPlanningPresenterModule =
          Preconditions.checkNotNull(travelPlanningPresenterModule);
      return this;
    }
  }
}
