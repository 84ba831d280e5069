/*
 * Connects LoginFragment to ButterKnife: bind builds a LoginFragment_ViewBinding for the target
 * and returns it as the Unbinder.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
  @Override
  public Unbinder bind(Finder finder, LoginFragment target, Object source) {
    return new LoginFragment_ViewBinding<>(target, finder, source);
  }
}
