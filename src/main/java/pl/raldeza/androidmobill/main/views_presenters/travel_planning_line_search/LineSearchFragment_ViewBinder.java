/*
 * ButterKnife view binder that binds a LineSearchFragment's views by returning a new
 * LineSearchFragment_ViewBinding, whose unbind releases them.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LineSearchFragment_ViewBinder implements ViewBinder<LineSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, LineSearchFragment target, Object source) {
    return new LineSearchFragment_ViewBinding<>(target, finder, source);
  }
}
