/*
 * Dagger factory that builds a new presenter on every get call, pulling the fragment from the
 * provider at that moment, so each call yields a separate presenter with its own itinerary list,
 * adapter and colour counter; create wraps the provider.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelPlanningMapPresenter_Factory implements Factory<TravelPlanningMapPresenter> {
  private final Provider<TravelPlanningMapFragment> travelPlanningMapFragmentProvider;

  public TravelPlanningMapPresenter_Factory(Provider<TravelPlanningMapFragment> travelPlanningMapFragmentProvider) {
    this.travelPlanningMapFragmentProvider = travelPlanningMapFragmentProvider;
  }

  @Override
  public TravelPlanningMapPresenter get() {
    return new TravelPlanningMapPresenter(travelPlanningMapFragmentProvider.get());
  }

  public static Factory<TravelPlanningMapPresenter> create(Provider<TravelPlanningMapFragment> travelPlanningMapFragmentProvider) {
    return new TravelPlanningMapPresenter_Factory(travelPlanningMapFragmentProvider);
  }
}
