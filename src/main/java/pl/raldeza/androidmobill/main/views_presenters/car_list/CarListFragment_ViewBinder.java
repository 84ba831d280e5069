/*
 * ButterKnife entry point for binding a CarListFragment. It returns a new
 * CarListFragment_ViewBinding for the given source, and that binding's unbind clears the bindings
 * again.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CarListFragment_ViewBinder implements ViewBinder<CarListFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CarListFragment target, Object source) {
    return new CarListFragment_ViewBinding<>(target, finder, source);
  }
}
