/*
 * Hands the fragment, finder and source to a new RegulationsFragment_ViewBinding and returns it as
 * the Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegulationsFragment_ViewBinder implements ViewBinder<RegulationsFragment> {
  @Override
  public Unbinder bind(Finder finder, RegulationsFragment target, Object source) {
    return new RegulationsFragment_ViewBinding<>(target, finder, source);
  }
}
