/*
 * Creates a presenter from the fragment its provider returns; each get call builds a new
 * presenter, which also creates a new use case.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordPresenter_Factory
    implements Factory<ForgotPasswordPresenter> {
  private final Provider<ForgotPasswordFragment> forgotPasswodFragmentProvider;

  public ForgotPasswordPresenter_Factory(
      Provider<ForgotPasswordFragment> forgotPasswodFragmentProvider) {
    this.forgotPasswodFragmentProvider = forgotPasswodFragmentProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    // The fragment provider is read on every get, so the presenter is tied to whatever that
    // provider returns at that moment.
    return new ForgotPasswordPresenter(forgotPasswodFragmentProvider.get());
  }

  public static Factory<ForgotPasswordPresenter> create(
      Provider<ForgotPasswordFragment> forgotPasswodFragmentProvider) {
    return new ForgotPasswordPresenter_Factory(forgotPasswodFragmentProvider);
  }
}
