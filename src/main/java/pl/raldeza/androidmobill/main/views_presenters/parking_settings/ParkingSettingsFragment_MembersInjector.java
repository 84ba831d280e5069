/*
 * Fills the injected presenter field of a ParkingSettingsFragment from a presenter provider.
 * injectMembers asks the provider for a presenter on every call and writes it straight into the
 * package-private field.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingSettingsFragment_MembersInjector
    implements MembersInjector<ParkingSettingsFragment> {
  private final Provider<ParkingSettingsPresenter> parkingSettingsPresenterProvider;

  public ParkingSettingsFragment_MembersInjector(
      Provider<ParkingSettingsPresenter> parkingSettingsPresenterProvider) {
    this.parkingSettingsPresenterProvider = parkingSettingsPresenterProvider;
  }

  public static MembersInjector<ParkingSettingsFragment> create(
      Provider<ParkingSettingsPresenter> parkingSettingsPresenterProvider) {
    return new ParkingSettingsFragment_MembersInjector(parkingSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(ParkingSettingsFragment instance) {
    // A null target fails with an explicit message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.parkingSettingsPresenter = parkingSettingsPresenterProvider.get();
  }

  /**
   * Static variant writes the field from any given provider, needing no injector instance and
   * doing no null check.
   */
  public static void injectParkingSettingsPresenter(
      ParkingSettingsFragment instance,
      Provider<ParkingSettingsPresenter> parkingSettingsPresenterProvider) {
    instance.parkingSettingsPresenter = parkingSettingsPresenterProvider.get();
  }
}
