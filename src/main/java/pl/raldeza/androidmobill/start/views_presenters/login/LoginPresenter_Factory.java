/*
 * Dagger factory for LoginPresenter: each get pulls the fragment from its provider and constructs
 * a new presenter, so this factory never shares a presenter between calls.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginFragment> loginFragmentProvider;

  public LoginPresenter_Factory(Provider<LoginFragment> loginFragmentProvider) {
    this.loginFragmentProvider = loginFragmentProvider;
  }

  @Override
  public LoginPresenter get() {
    return new LoginPresenter(loginFragmentProvider.get());
  }

  public static Factory<LoginPresenter> create(Provider<LoginFragment> loginFragmentProvider) {
    return new LoginPresenter_Factory(loginFragmentProvider);
  }
}
