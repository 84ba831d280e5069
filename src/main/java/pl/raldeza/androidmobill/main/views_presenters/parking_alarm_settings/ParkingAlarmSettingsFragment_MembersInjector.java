/*
 * Sets the fragment's injected presenter field from a provider, calling get() once for each
 * injection. The field is package-private, which lets this class in the same package assign it
 * directly.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingAlarmSettingsFragment_MembersInjector implements MembersInjector<ParkingAlarmSettingsFragment> {
  private final Provider<ParkingAlarmSettingsPresenter>
      parkingAlarmSettingsPresenterProvider;

  public ParkingAlarmSettingsFragment_MembersInjector(
      Provider<ParkingAlarmSettingsPresenter> parkingAlarmSettingsPresenterProvider) {
    this.parkingAlarmSettingsPresenterProvider = parkingAlarmSettingsPresenterProvider;
  }

  public static MembersInjector<ParkingAlarmSettingsFragment> create(
      Provider<ParkingAlarmSettingsPresenter> parkingAlarmSettingsPresenterProvider) {
    return new ParkingAlarmSettingsFragment_MembersInjector(parkingAlarmSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(ParkingAlarmSettingsFragment instance) {
    // A null target is rejected with an explicit message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.parkingAlarmSettingsPresenter = parkingAlarmSettingsPresenterProvider.get();
  }

  public static void injectParkingAlarmSettingsPresenter(
      ParkingAlarmSettingsFragment instance,
      Provider<ParkingAlarmSettingsPresenter> parkingAlarmSettingsPresenterProvider) {
    instance.parkingAlarmSettingsPresenter = parkingAlarmSettingsPresenterProvider.get();
  }
}
