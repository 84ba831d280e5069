/*
 * Implements ButterKnife's binder interface for the regulations wrapper fragment. Each bind call
 * creates a new binding that looks up the views in the given source and is returned as the
 * Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ConstantConditions")
public final class RegulationsWrapperFragment_ViewBinder
    implements ViewBinder<RegulationsWrapperFragment> {
  @Override
  public Unbinder bind(Finder finder, RegulationsWrapperFragment target, Object source) {
    return new RegulationsWrapperFragment_ViewBinding<>(target, finder, source);
  }
}
