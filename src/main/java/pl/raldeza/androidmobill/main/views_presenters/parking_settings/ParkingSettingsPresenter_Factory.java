/*
 * Builds a ParkingSettingsPresenter from a fragment provider; each get call creates a new
 * presenter with the fragment the provider returns at that moment.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParkingSettingsPresenter_Factory implements Factory<ParkingSettingsPresenter> {
  private final Provider<ParkingSettingsFragment> parkingSettingsFragmentProvider;

  public ParkingSettingsPresenter_Factory(
      Provider<ParkingSettingsFragment> parkingSettingsFragmentProvider) {
    this.parkingSettingsFragmentProvider = parkingSettingsFragmentProvider;
  }

  @Override
  public ParkingSettingsPresenter get() {
    // With the module-backed provider this is the fragment injectPresenter passed in, so the
    // presenter references the very fragment it is injected into.
    return new ParkingSettingsPresenter(parkingSettingsFragmentProvider.get());
  }

  public static Factory<ParkingSettingsPresenter> create(
      Provider<ParkingSettingsFragment> parkingSettingsFragmentProvider) {
    return new ParkingSettingsPresenter_Factory(parkingSettingsFragmentProvider);
  }
}
