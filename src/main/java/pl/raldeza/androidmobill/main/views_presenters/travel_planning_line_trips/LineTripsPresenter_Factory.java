/*
 * Dagger factory for LineTripsPresenter: every get() builds a new presenter and hands it the
 * fragment taken from the supplied provider at that moment, so presenter and view are joined only
 * through this provider.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineTripsPresenter_Factory implements Factory<LineTripsPresenter> {
  private final Provider<LineTripsFragment> lineTripsFragmentProvider;

  public LineTripsPresenter_Factory(Provider<LineTripsFragment> lineTripsFragmentProvider) {
    this.lineTripsFragmentProvider = lineTripsFragmentProvider;
  }

  @Override
  public LineTripsPresenter get() {
    return new LineTripsPresenter(lineTripsFragmentProvider.get());
  }

  public static Factory<LineTripsPresenter> create(
      Provider<LineTripsFragment> lineTripsFragmentProvider) {
    return new LineTripsPresenter_Factory(lineTripsFragmentProvider);
  }
}
