/*
 * Assembles the RegisterPresenter that a RegisterFragment receives. The Builder needs a
 * RegisterPresenterModule before build(). initialize then links a module-backed fragment factory,
 * a presenter factory that reads it, and a members injector that reads that. Each inject call
 * therefore builds a new RegisterPresenter around the module's fragment and stores it in the
 * target.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegisterComponent implements RegisterComponent {
  private Provider<RegisterFragment> provideRegisterActivityProvider;

  private Provider<RegisterPresenter> registerPresenterProvider;

  private MembersInjector<RegisterFragment> registerFragmentMembersInjector;

  private DaggerRegisterComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideRegisterActivityProvider =
        RegisterPresenterModule_ProvideRegisterActivityFactory.create(
            builder.registerPresenterModule);

    // Must follow the fragment provider assignment, because the presenter factory captures that
    // field's current value.
    this.registerPresenterProvider =
        RegisterPresenter_Factory.create(this.provideRegisterActivityProvider);

    this.registerFragmentMembersInjector =
        RegisterFragment_MembersInjector.create(this.registerPresenterProvider);
  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    registerFragmentMembersInjector.injectMembers(registerFragment);
  }

  public static final class Builder {
    private RegisterPresenterModule registerPresenterModule;

    private Builder() {}

    public RegisterComponent build() {
      // An unset module is caught here; passing null to the setter instead fails at once in
      // checkNotNull.
      if (registerPresenterModule == null) {
        throw new IllegalStateException(
            RegisterPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterComponent(this);
    }

    public Builder registerPresenterModule(RegisterPresenterModule registerPresenterModule) {
      this.registerPresenterModule = Preconditions.checkNotNull(registerPresenterModule);
      return this;
    }
  }
}
