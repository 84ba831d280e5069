/*
 * Builds the login object graph with Dagger. The builder takes a LoginPresenterModule, and
 * initialize chains the module's fragment factory into the presenter factory and then into the
 * fragment's members injector. inject then sets the fragment's presenter field through that chain.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private Provider<LoginFragment> provideLoginActivityProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters because each provider is built from the one before it. No provider here
   * caches its value, so each inject call constructs a fresh LoginPresenter.
   */
  private void initialize(final Builder builder) {

    this.provideLoginActivityProvider =
        LoginPresenterModule_ProvideLoginActivityFactory.create(builder.loginPresenterModule);

    this.loginPresenterProvider = LoginPresenter_Factory.create(provideLoginActivityProvider);

    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(loginPresenterProvider);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  public static final class Builder {
    private LoginPresenterModule loginPresenterModule;

    private Builder() {}

    public LoginComponent build() {
      // build fails at once if loginPresenterModule was never called, because the fragment factory
      // cannot work without a module.
      if (loginPresenterModule == null) {
        throw new IllegalStateException(
            LoginPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginPresenterModule(LoginPresenterModule loginPresenterModule) {
      this.loginPresenterModule = Preconditions.checkNotNull(loginPresenterModule);
      return this;
    }
  }
}
