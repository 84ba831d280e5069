/*
 * Writes an MPKSettingsPresenter into MPKSettingsFragment's injected field. injectMembers rejects
 * a null fragment, and the static helper does the same write without that check. Each call asks
 * the provider again, so it gets whatever that provider returns at that moment.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MPKSettingsFragment_MembersInjector
    implements MembersInjector<MPKSettingsFragment> {
  private final Provider<MPKSettingsPresenter> mpkSettingsPresenterProvider;

  public MPKSettingsFragment_MembersInjector(
      Provider<MPKSettingsPresenter> mpkSettingsPresenterProvider) {
    this.mpkSettingsPresenterProvider = mpkSettingsPresenterProvider;
  }

  public static MembersInjector<MPKSettingsFragment> create(
      Provider<MPKSettingsPresenter> mpkSettingsPresenterProvider) {
    return new MPKSettingsFragment_MembersInjector(mpkSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(MPKSettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One provider call per injection; with MPKSettingsPresenter_Factory behind it, that means a
    // new presenter each time.
    instance.mpkSettingsPresenter = mpkSettingsPresenterProvider.get();
  }

  public static void injectMpkSettingsPresenter(
      MPKSettingsFragment instance, Provider<MPKSettingsPresenter> mpkSettingsPresenterProvider) {
    // No null check here, so a null instance fails on the field write with a NullPointerException.
    instance.mpkSettingsPresenter = mpkSettingsPresenterProvider.get();
  }
}
