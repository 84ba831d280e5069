/*
 * ButterKnife view binder for TravelPlanningMapFragment: bind passes target, finder and source to
 * a new TravelPlanningMapFragment_ViewBinding and returns it as the Unbinder the caller keeps.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@linkplain ViewBinder view binder} for the target class.
 */
public final class TravelPlanningMapFragment_ViewBinder implements ViewBinder<TravelPlanningMapFragment> {
  @Override
  public Unbinder bind(Finder finder, TravelPlanningMapFragment target, Object source) {
    return new TravelPlanningMapFragment_ViewBinding<>(target, finder, source);
  }
}
