/*
 * Hooks MPKSettingsFragment into ButterKnife by building an MPKSettingsFragment_ViewBinding for it
 * and returning that as the Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MPKSettingsFragment_ViewBinder implements ViewBinder<MPKSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, MPKSettingsFragment target, Object source) {
    return new MPKSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
