/*
 * Turns the module's provider method into a Dagger Factory. Each get() calls
 * provideMPKSettingsFragment and returns the result, and throws NullPointerException with the
 * given message if the result is null.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MPKSettingsPresenterModule_ProvideMPKSettingsFragmentFactory
    implements Factory<MPKSettingsFragment> {
  private final MPKSettingsPresenterModule module;

  public MPKSettingsPresenterModule_ProvideMPKSettingsFragmentFactory(
      MPKSettingsPresenterModule module) {
    this.module = module;
  }

  @Override
  public MPKSettingsFragment get() {
    // Null is refused because the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideMPKSettingsFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MPKSettingsFragment> create(MPKSettingsPresenterModule module) {
    return new MPKSettingsPresenterModule_ProvideMPKSettingsFragmentFactory(module);
  }
}
