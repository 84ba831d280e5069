/*
 * Wraps a RegisterPresenterModule as a provider of its fragment, which RegisterPresenter_Factory
 * uses to build presenters.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterPresenterModule_ProvideRegisterActivityFactory
    implements Factory<RegisterFragment> {
  private final RegisterPresenterModule module;

  public RegisterPresenterModule_ProvideRegisterActivityFactory(RegisterPresenterModule module) {
    this.module = module;
  }

  @Override
  public RegisterFragment get() {
    // A module holding null fails here with this message, instead of passing null into the
    // presenter.
    return Preconditions.checkNotNull(
        module.provideRegisterActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterFragment> create(RegisterPresenterModule module) {
    return new RegisterPresenterModule_ProvideRegisterActivityFactory(module);
  }
}
