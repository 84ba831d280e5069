/*
 * Writes a RegisterPresenter into a RegisterFragment's registerPresenter field. The presenter is
 * pulled from the provider at each injection rather than when this injector is created.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<RegisterPresenter> registerPresenterProvider;

  public RegisterFragment_MembersInjector(Provider<RegisterPresenter> registerPresenterProvider) {
    this.registerPresenterProvider = registerPresenterProvider;
  }

  public static MembersInjector<RegisterFragment> create(
      Provider<RegisterPresenter> registerPresenterProvider) {
    return new RegisterFragment_MembersInjector(registerPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    // A null target is rejected before any provider call, with a NullPointerException carrying an
    // explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.registerPresenter = registerPresenterProvider.get();
  }

  // Static variant that sets the same field; unlike injectMembers, it skips the null check on
  // instance.
  public static void injectRegisterPresenter(
      RegisterFragment instance, Provider<RegisterPresenter> registerPresenterProvider) {
    instance.registerPresenter = registerPresenterProvider.get();
  }
}
