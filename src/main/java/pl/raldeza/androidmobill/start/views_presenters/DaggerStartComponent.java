/*
 * Wires the start screen's dependencies: the builder takes a StartPresenterModule, initialize
 * chains an activity provider into a presenter provider and then into a members injector, and
 * inject hands the activity to that injector. The module must be given to the builder before
 * build, or build throws.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerStartComponent implements StartComponent {
  private Provider<StartActivity> provideStartActivityProvider;

  private Provider<StartPresenter> startPresenterProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private DaggerStartComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here, since each provider is built from the field assigned just before it; the
   * presenter provider reads the activity provider, and the injector reads the presenter provider.
   */
  private void initialize(final Builder builder) {
    this.provideStartActivityProvider =
        StartPresenterModule_ProvideStartActivityFactory.create(builder.startPresenterModule);

    this.startPresenterProvider = StartPresenter_Factory.create(provideStartActivityProvider);

    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(startPresenterProvider);
  }

  @Override
  public void inject(StartActivity startActivity) {
    startActivityMembersInjector.injectMembers(startActivity);
  }

  public static final class Builder {
    private StartPresenterModule startPresenterModule;

    private Builder() {}

    public StartComponent build() {
      // The module has no default, so a missing module fails here rather than later inside a
      // provider.
      if (startPresenterModule == null) {
        throw new IllegalStateException(
            StartPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerStartComponent(this);
    }

    public Builder startPresenterModule(StartPresenterModule startPresenterModule) {
      this.startPresenterModule = Preconditions.checkNotNull(startPresenterModule);
      return this;
    }
  }
}
