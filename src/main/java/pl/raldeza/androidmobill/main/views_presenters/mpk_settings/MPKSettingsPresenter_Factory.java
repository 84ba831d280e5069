/*
 * Builds MPKSettingsPresenter instances. Each get() fetches the fragment from the provider and
 * constructs a new presenter, with no caching between calls.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MPKSettingsPresenter_Factory implements Factory<MPKSettingsPresenter> {
  private final Provider<MPKSettingsFragment> mpkSettingsFragmentProvider;

  public MPKSettingsPresenter_Factory(Provider<MPKSettingsFragment> mpkSettingsFragmentProvider) {
    this.mpkSettingsFragmentProvider = mpkSettingsFragmentProvider;
  }

  @Override
  public MPKSettingsPresenter get() {
    return new MPKSettingsPresenter(mpkSettingsFragmentProvider.get());
  }

  public static Factory<MPKSettingsPresenter> create(
      Provider<MPKSettingsFragment> mpkSettingsFragmentProvider) {
    return new MPKSettingsPresenter_Factory(mpkSettingsFragmentProvider);
  }
}
