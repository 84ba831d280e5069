/*
 * Dagger component that wires MPKSettingsFragment's presenter. The builder must be given an
 * MPKSettingsPresenterModule. initialize then chains three providers: the module factory supplies
 * the fragment, the presenter factory builds a presenter from it, and the members injector writes
 * that presenter into the fragment. None of the providers caches, so each inject call creates a
 * new presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMPKSettingsComponent implements MPKSettingsComponent {
  private Provider<MPKSettingsFragment> provideMPKSettingsFragmentProvider;

  private Provider<MPKSettingsPresenter> mPKSettingsPresenterProvider;

  private MembersInjector<MPKSettingsFragment> mPKSettingsFragmentMembersInjector;

  private DaggerMPKSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters, because each provider is built from the one before it.
   */
  private void initialize(final Builder builder) {

    this.provideMPKSettingsFragmentProvider =
        MPKSettingsPresenterModule_ProvideMPKSettingsFragmentFactory.create(
            builder.mPKSettingsPresenterModule);

    this.mPKSettingsPresenterProvider =
        MPKSettingsPresenter_Factory.create(provideMPKSettingsFragmentProvider);

    this.mPKSettingsFragmentMembersInjector =
        MPKSettingsFragment_MembersInjector.create(mPKSettingsPresenterProvider);
  }

  @Override
  public void inject(MPKSettingsFragment mPKSettingsFragment) {
    mPKSettingsFragmentMembersInjector.injectMembers(mPKSettingsFragment);
  }

  public static final class Builder {
    private MPKSettingsPresenterModule mPKSettingsPresenterModule;

    private Builder() {}

    public MPKSettingsComponent build() {
      // build refuses to run without the module, since the fragment can only come from it.
      if (mPKSettingsPresenterModule == null) {
        throw new IllegalStateException(
            MPKSettingsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMPKSettingsComponent(this);
    }

    public Builder mPKSettingsPresenterModule(MPKSettingsPresenterModule mPKSettingsPresenterModule) {
      // A null module is rejected here, when it is set, rather than later in build.
      this.mPKSettingsPresenterModule = Preconditions.checkNotNull(mPKSettingsPresenterModule);
      return this;
    }
  }
}
