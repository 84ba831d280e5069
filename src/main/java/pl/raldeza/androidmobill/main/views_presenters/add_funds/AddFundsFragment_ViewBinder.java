/*
 * Binds the fragment's views by returning a new binding object whose unbind method later releases
 * them.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFundsFragment_ViewBinder implements ViewBinder<AddFundsFragment> {
  @Override
  public Unbinder bind(Finder finder, AddFundsFragment target, Object source) {
    return new AddFundsFragment_ViewBinding<>(target, finder, source);
  }
}
