/*
 * Writes a presenter into the fragment's package-visible presenter field. injectMembers rejects a
 * null fragment and then asks the provider for a presenter, so each call can set a new instance.
 * The static helper does the same assignment for a given fragment and provider without the null
 * check.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector
    implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ForgotPasswordPresenter> forgotPasswordPresenterProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<ForgotPasswordPresenter> forgotPasswordPresenterProvider) {
    this.forgotPasswordPresenterProvider = forgotPasswordPresenterProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<ForgotPasswordPresenter> forgotPasswordPresenterProvider) {
    return new ForgotPasswordFragment_MembersInjector(forgotPasswordPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.forgotPasswordPresenter = forgotPasswordPresenterProvider.get();
  }

  public static void injectForgotPasswordPresenter(
      ForgotPasswordFragment instance,
      Provider<ForgotPasswordPresenter> forgotPasswordPresenterProvider) {
    instance.forgotPasswordPresenter = forgotPasswordPresenterProvider.get();
  }
}
