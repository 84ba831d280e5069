/*
 * ButterKnife ViewBinder for the fragment. bind creates the binding object, which does all the
 * view lookups, and returns it as the Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LineTripsFragment_ViewBinder implements ViewBinder<LineTripsFragment> {
  @Override
  public Unbinder bind(final Finder finder, final LineTripsFragment target, Object source) {
    return new LineTripsFragment_ViewBinding<>(target, finder, source);
  }
}
