/*
 * Sets a TravelPlanningMapFragment's presenter field from a provider, so the fragment receives its
 * presenter instead of building one. The component creates this with the presenter provider and
 * calls injectMembers from inject().
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TravelPlanningMapFragment_MembersInjector implements MembersInjector<TravelPlanningMapFragment> {
  private final Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider;

  public TravelPlanningMapFragment_MembersInjector(
      Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider) {
    this.travelPlanningMapPresenterProvider = travelPlanningMapPresenterProvider;
  }

  public static MembersInjector<TravelPlanningMapFragment> create(
      Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider) {
    return new TravelPlanningMapFragment_MembersInjector(travelPlanningMapPresenterProvider);
  }

  @Override
  public void injectMembers(TravelPlanningMapFragment instance) {
    // A null fragment fails at once with a clear message instead of a bare NullPointerException on
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.travelPlanningMapPresenter = travelPlanningMapPresenterProvider.get();
  }

  /**
   * Static variant that writes the same field but skips the null check, so a null instance throws
   * on the assignment.
   */
  public static void injectTravelPlanningMapPresenter(
      TravelPlanningMapFragment instance,
      Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider) {
    instance.travelPlanningMapPresenter = travelPlanningMapPresenterProvider.get();
  }
}
