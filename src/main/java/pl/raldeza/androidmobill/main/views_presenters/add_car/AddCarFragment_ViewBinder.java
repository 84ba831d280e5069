/*
 * ButterKnife entry point that creates an AddCarFragment_ViewBinding for a fragment. That binding
 * looks up the views and is returned as the Unbinder that releases them.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCarFragment_ViewBinder implements ViewBinder<AddCarFragment> {
  @Override
  public Unbinder bind(Finder finder, AddCarFragment target, Object source) {
    return new AddCarFragment_ViewBinding<>(target, finder, source);
  }
}
