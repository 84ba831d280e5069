/*
 * Adapts the module's provide method to a Factory so that providers in the component can read the
 * fragment. get calls the module each time and rejects a null result.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class ForgotPasswordPresenterModule_ProvideForgotPasswordFragmentActivityFactory
    implements Factory<ForgotPasswordFragment> {
  private final ForgotPasswordPresenterModule module;

  public ForgotPasswordPresenterModule_ProvideForgotPasswordFragmentActivityFactory(
      ForgotPasswordPresenterModule module) {
    this.module = module;
  }

  @Override
  public ForgotPasswordFragment get() {
    // A module built with a null fragment fails here with a NullPointerException, the first time
    // the presenter is created.
    return Preconditions.checkNotNull(
        module.provideForgotPasswordFragmentActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ForgotPasswordFragment> create(ForgotPasswordPresenterModule module) {
    return new ForgotPasswordPresenterModule_ProvideForgotPasswordFragmentActivityFactory(module);
  }
}
