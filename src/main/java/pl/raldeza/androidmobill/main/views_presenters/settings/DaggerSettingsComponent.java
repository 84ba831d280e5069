/*
 * Builds the settings screen's object graph from a SettingsPresenterModule and uses it to fill a
 * SettingsFragment's injected fields. The builder refuses to build without the module. initialize
 * chains three objects: the fragment provider feeds the presenter factory, which feeds the members
 * injector. inject then hands the fragment to that injector.
 */
package pl.raldeza.androidmobill.main.views_presenters.settings;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<SettingsFragment> provideSettingsFragmentProvider;

  private Provider<SettingsPresenter> settingsPresenterProvider;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private DaggerSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from the one created just before it, so the presenter
   * receives the module's fragment.
   */
  private void initialize(final Builder builder) {

    this.provideSettingsFragmentProvider =
        SettingsPresenterModule_ProvideSettingsFragmentFactory.create(builder.settingsPresenterModule);

    this.settingsPresenterProvider = SettingsPresenter_Factory.create(provideSettingsFragmentProvider);

    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(settingsPresenterProvider);
  }

  @Override
  public void inject(SettingsFragment settingsFragmentFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragmentFragment);
  }

  public static final class Builder {
    private SettingsPresenterModule settingsPresenterModule;

    private Builder() {
    }

    public SettingsComponent build() {
      // Checked at build time, so a forgotten module fails here and not later at injection.
      if (settingsPresenterModule == null) {
        throw new IllegalStateException(
            SettingsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder settingsPresenterModule(SettingsPresenterModule settingsPresenterModule) {
      // A null module fails at once through checkNotNull, before build can see it.
      this.settingsPresenterModule = Preconditions.checkNotNull(settingsPresenterModule);
      return this;
    }
  }
}
