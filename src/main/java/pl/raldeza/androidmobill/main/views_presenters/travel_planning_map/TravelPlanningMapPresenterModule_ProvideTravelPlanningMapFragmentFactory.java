/*
 * Dagger factory that asks the module for the fragment on each get call and fails with the given
 * message if the module returns null, because the provider method is not marked nullable; create
 * just wraps a module in a new factory.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory implements Factory<TravelPlanningMapFragment> {
  private final TravelPlanningMapPresenterModule module;

  public TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory(TravelPlanningMapPresenterModule module) {
    this.module = module;
  }

  @Override
  public TravelPlanningMapFragment get() {
    return Preconditions.checkNotNull(
        module.provideTravelPlanningMapFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TravelPlanningMapFragment> create(TravelPlanningMapPresenterModule module) {
    return new TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory(module);
  }
}
