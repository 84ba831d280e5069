/*
 * Creates RegisterPresenter instances on demand, taking the fragment from the given provider at
 * each get.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<RegisterFragment> registerFragmentProvider;

  public RegisterPresenter_Factory(Provider<RegisterFragment> registerFragmentProvider) {
    this.registerFragmentProvider = registerFragmentProvider;
  }

  @Override
  public RegisterPresenter get() {
    // Each call builds a new presenter, and with it a new RegisterNewUser inside.
    return new RegisterPresenter(registerFragmentProvider.get());
  }

  public static Factory<RegisterPresenter> create(Provider<RegisterFragment> registerFragmentProvider) {
    return new RegisterPresenter_Factory(registerFragmentProvider);
  }
}
