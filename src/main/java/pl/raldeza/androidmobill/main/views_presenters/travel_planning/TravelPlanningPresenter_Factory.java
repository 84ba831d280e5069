/*
 * Dagger factory that builds a TravelPlanningPresenter on every get call, pulling the fragment
 * from the provider it was created with.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelPlanningPresenter_Factory implements Factory<TravelPlanningPresenter> {
  private final Provider<TravelPlanningFragment> travelPlanningFragmentProvider;

  public TravelPlanningPresenter_Factory(Provider<TravelPlanningFragment> travelPlanningFragmentProvider) {
    this.travelPlanningFragmentProvider = travelPlanningFragmentProvider;
  }

  @Override
  public TravelPlanningPresenter get() {
    // Not cached: two get calls return two presenters, each given whatever the provider returns at
    // that moment.
    return new TravelPlanningPresenter(travelPlanningFragmentProvider.get());
  }

  public static Factory<TravelPlanningPresenter> create(Provider<TravelPlanningFragment> travelPlanningFragmentProvider) {
    return new TravelPlanningPresenter_Factory(travelPlanningFragmentProvider);
  }
}
