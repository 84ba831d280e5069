/*
 * Builds a new ParkingAlarmSettingsPresenter on every get(), asking the fragment provider for the
 * constructor argument each time. Nothing is cached here, so two inject calls yield two
 * presenters.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParkingAlarmSettingsPresenter_Factory implements Factory<ParkingAlarmSettingsPresenter> {
  private final Provider<ParkingAlarmSettingsFragment> parkingAlarmSettingsFragmentProvider;

  public ParkingAlarmSettingsPresenter_Factory(
      Provider<ParkingAlarmSettingsFragment> parkingAlarmSettingsFragmentProvider) {
    this.parkingAlarmSettingsFragmentProvider = parkingAlarmSettingsFragmentProvider;
  }

  @Override
  public ParkingAlarmSettingsPresenter get() {
    return new ParkingAlarmSettingsPresenter(parkingAlarmSettingsFragmentProvider.get());
  }

  /**
   * The component calls create() when it chains this factory after the fragment factory.
   */
  public static Factory<ParkingAlarmSettingsPresenter> create(
      Provider<ParkingAlarmSettingsFragment> parkingAlarmSettingsFragmentProvider) {
    return new ParkingAlarmSettingsPresenter_Factory(parkingAlarmSettingsFragmentProvider);
  }
}
