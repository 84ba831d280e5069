/*
 * Dagger factory that supplies the TravelPlanningFragment by asking the module on each get call.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory implements Factory<TravelPlanningFragment> {
  private final TravelPlanningPresenterModule module;

  public TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory(TravelPlanningPresenterModule module) {
    this.module = module;
  }

  @Override
  public TravelPlanningFragment get() {
    // Throws NullPointerException with this message if the module holds null, because the provider
    // method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideTravelPlanningFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps a module so the component can use it as a provider.
   */
  public static Factory<TravelPlanningFragment> create(TravelPlanningPresenterModule module) {
    return new TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory(module);
  }
}
