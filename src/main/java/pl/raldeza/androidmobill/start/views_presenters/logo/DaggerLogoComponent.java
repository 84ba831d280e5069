/*
 * Builds the object graph that gives a LogoFragment its LogoPresenter. The Builder must receive a
 * LogoPresenterModule before build(). initialize then chains three providers: module factory, then
 * presenter factory, then members injector. As a result, each inject call asks the module for its
 * fragment, wraps it in a new LogoPresenter and writes that presenter into the target fragment.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLogoComponent implements LogoComponent {
  private Provider<LogoFragment> provideStartActivityProvider;

  private Provider<LogoPresenter> logoPresenterProvider;

  private MembersInjector<LogoFragment> logoFragmentMembersInjector;

  private DaggerLogoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideStartActivityProvider =
        LogoPresenterModule_ProvideStartActivityFactory.create(builder.logoPresenterModule);

    // Order matters here: this factory captures the current value of provideStartActivityProvider,
    // so that field must already be assigned.
    this.logoPresenterProvider = LogoPresenter_Factory.create(this.provideStartActivityProvider);

    this.logoFragmentMembersInjector =
        LogoFragment_MembersInjector.create(this.logoPresenterProvider);
  }

  @Override
  public void inject(LogoFragment logoFragment) {
    logoFragmentMembersInjector.injectMembers(logoFragment);
  }

  public static final class Builder {
    private LogoPresenterModule logoPresenterModule;

    private Builder() {}

    public LogoComponent build() {
      // A missing module fails here with IllegalStateException rather than later inside inject.
      if (logoPresenterModule == null) {
        throw new IllegalStateException(LogoPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLogoComponent(this);
    }

    public Builder logoPresenterModule(LogoPresenterModule logoPresenterModule) {
      this.logoPresenterModule = Preconditions.checkNotNull(logoPresenterModule);
      return this;
    }
  }
}
