/*
 * Connects ButterKnife to TravelPlanningFragment: bind() returns a new
 * TravelPlanningFragment_ViewBinding built from the target, finder and source, and that binding
 * serves as the Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TravelPlanningFragment_ViewBinder implements ViewBinder<TravelPlanningFragment> {
  @Override
  public Unbinder bind(Finder finder, TravelPlanningFragment target, Object source) {
    return new TravelPlanningFragment_ViewBinding<>(target, finder, source);
  }
}
