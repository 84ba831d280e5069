/*
 * Lets ButterKnife create the view binding for a fragment from the given finder and source.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgotPasswordFragment_ViewBinder
    implements ViewBinder<ForgotPasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, ForgotPasswordFragment target, Object source) {
    return new ForgotPasswordFragment_ViewBinding<>(target, finder, source);
  }
}
