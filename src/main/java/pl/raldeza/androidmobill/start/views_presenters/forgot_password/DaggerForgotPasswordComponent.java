/*
 * Builds the dependency graph for the forgot-password screen. The Builder must be given a module
 * before build, and initialize chains three providers: the module factory supplies the fragment,
 * the presenter factory builds a presenter from that fragment, and the members injector writes
 * that presenter into the fragment's field. No provider here caches its result, so each inject
 * call constructs a new presenter.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgotPasswordComponent implements ForgotPasswordComponent {
  private Provider<ForgotPasswordFragment> provideForgotPasswordFragmentActivityProvider;

  private Provider<ForgotPasswordPresenter> forgotPasswordPresenterProvider;

  private MembersInjector<ForgotPasswordFragment> forgotPasswordFragmentMembersInjector;

  private DaggerForgotPasswordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be created first because the presenter factory below reads the fragment from it.
    this.provideForgotPasswordFragmentActivityProvider =
        ForgotPasswordPresenterModule_ProvideForgotPasswordFragmentActivityFactory.create(
            builder.forgotPasswordPresenterModule);

    this.forgotPasswordPresenterProvider =
        ForgotPasswordPresenter_Factory.create(provideForgotPasswordFragmentActivityProvider);

    // Built last because it wraps the presenter provider, and injectMembers calls that provider on
    // every inject.
    this.forgotPasswordFragmentMembersInjector =
        ForgotPasswordFragment_MembersInjector.create(forgotPasswordPresenterProvider);
  }

  @Override
  public void inject(ForgotPasswordFragment activity) {
    forgotPasswordFragmentMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ForgotPasswordPresenterModule forgotPasswordPresenterModule;

    private Builder() {}

    public ForgotPasswordComponent build() {
      // Calling build without the module fails here, before any provider is created.
      if (forgotPasswordPresenterModule == null) {
        throw new IllegalStateException(
            ForgotPasswordPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerForgotPasswordComponent(this);
    }

    public Builder forgotPasswordPresenterModule(
        ForgotPasswordPresenterModule forgotPasswordPresenterModule) {
      // Rejects a null module as it is set, so build can rely on only the missing case.
      this.forgotPasswordPresenterModule = Preconditions.checkNotNull(forgotPasswordPresenterModule);
      return this;
    }
  }
}
