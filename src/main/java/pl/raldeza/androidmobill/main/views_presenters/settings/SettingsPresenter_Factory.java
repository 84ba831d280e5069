/*
 * Builds a new SettingsPresenter on each get() call. It takes the SettingsFragment from the
 * supplied provider at that moment rather than at construction, so the fragment is resolved
 * lazily; create only wraps the constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<SettingsFragment> settingsFragmentProvider;

  public SettingsPresenter_Factory(Provider<SettingsFragment> settingsFragmentProvider) {  
    this.settingsFragmentProvider = settingsFragmentProvider;
  }

  @Override
  public SettingsPresenter get() {  
    return new SettingsPresenter(settingsFragmentProvider.get());
  }

  public static Factory<SettingsPresenter> create(Provider<SettingsFragment> settingsFragmentProvider) {  
    return new SettingsPresenter_Factory(settingsFragmentProvider);
  }
}
