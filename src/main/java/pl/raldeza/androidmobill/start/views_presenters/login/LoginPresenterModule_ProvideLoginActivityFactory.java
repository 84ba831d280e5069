/*
 * Dagger factory that returns the module's LoginFragment on each get. It wraps the module call in
 * a null check, so a null fragment fails with an exception instead of being injected.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginPresenterModule_ProvideLoginActivityFactory
    implements Factory<LoginFragment> {
  private final LoginPresenterModule module;

  public LoginPresenterModule_ProvideLoginActivityFactory(LoginPresenterModule module) {
    this.module = module;
  }

  @Override
  public LoginFragment get() {
    return Preconditions.checkNotNull(
        module.provideLoginActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginFragment> create(LoginPresenterModule module) {
    return new LoginPresenterModule_ProvideLoginActivityFactory(module);
  }
}
