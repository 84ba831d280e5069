/*
 * Exposes the module's fragment as a factory: each get calls provideSettingsFragment and checks
 * the result.
 */
package pl.raldeza.androidmobill.main.views_presenters.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsPresenterModule_ProvideSettingsFragmentFactory
    implements Factory<SettingsFragment> {
  private final SettingsPresenterModule module;

  public SettingsPresenterModule_ProvideSettingsFragmentFactory(
      SettingsPresenterModule module) {
    this.module = module;
  }

  @Override
  public SettingsFragment get() {
    // A module constructed with a null fragment makes get throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideSettingsFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsFragment> create(SettingsPresenterModule module) {
    return new SettingsPresenterModule_ProvideSettingsFragmentFactory(module);
  }
}
