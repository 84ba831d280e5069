/*
 * Dagger factory that hands out the LineTripsFragment supplied by a LineTripsPresenterModule: each
 * get() asks the module again, and a null result becomes a NullPointerException with a message
 * instead of being returned.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LineTripsPresenterModule_ProvideLineSearchFragmentFactory implements Factory<LineTripsFragment> {
  private final LineTripsPresenterModule module;

  public LineTripsPresenterModule_ProvideLineSearchFragmentFactory(LineTripsPresenterModule module) {
    this.module = module;
  }

  @Override
  public LineTripsFragment get() {
    return Preconditions.checkNotNull(
        module.provideLineSearchFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LineTripsFragment> create(LineTripsPresenterModule module) {
    return new LineTripsPresenterModule_ProvideLineSearchFragmentFactory(module);
  }
}
