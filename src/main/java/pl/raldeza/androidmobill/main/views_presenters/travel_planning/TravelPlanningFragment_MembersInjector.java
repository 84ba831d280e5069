/*
 * Sets the presenter field of a TravelPlanningFragment from a Provider. create() wraps the
 * provider. injectMembers() rejects a null fragment with NullPointerException, then assigns
 * whatever the provider returns at that moment. The static helper makes the same assignment
 * without the null check.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TravelPlanningFragment_MembersInjector implements MembersInjector<TravelPlanningFragment> {
  private final Provider<TravelPlanningPresenter> travelPlanningPresenterProvider;

  public TravelPlanningFragment_MembersInjector(
      Provider<TravelPlanningPresenter> travelPlanningPresenterProvider) {
    this.travelPlanningPresenterProvider = travelPlanningPresenterProvider;
  }

  public static MembersInjector<TravelPlanningFragment> create(
      Provider<TravelPlanningPresenter> travelPlanningPresenterProvider) {
    return new TravelPlanningFragment_MembersInjector(travelPlanningPresenterProvider);
  }

  @Override
  public void injectMembers(TravelPlanningFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.travelPlanningPresenter = travelPlanningPresenterProvider.get();
  }

  public static void injectTravelPlanningPresenter(TravelPlanningFragment instance,
      Provider<TravelPlanningPresenter> travelPlanningPresenterProvider) {
    instance.travelPlanningPresenter = travelPlanningPresenterProvider.get();
  }
}
