/*
 * Wraps the module's provides method as a Factory. Each get() calls that method and throws
 * NullPointerException with a message if it returned null. A module built with a null fragment
 * therefore fails when the presenter is first requested, not when the component is built.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingAlarmSettingsPresenterModule_ProvideParkingAlarmSettingsFragmentFactory implements Factory<ParkingAlarmSettingsFragment> {
  private final ParkingAlarmSettingsPresenterModule module;

  public ParkingAlarmSettingsPresenterModule_ProvideParkingAlarmSettingsFragmentFactory(
      ParkingAlarmSettingsPresenterModule module) {
    this.module = module;
  }

  @Override
  public ParkingAlarmSettingsFragment get() {
    return Preconditions.checkNotNull(
        module.provideParkingAlarmSettingsFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParkingAlarmSettingsFragment>
      create(ParkingAlarmSettingsPresenterModule module) {
    return new ParkingAlarmSettingsPresenterModule_ProvideParkingAlarmSettingsFragmentFactory(
        module);
  }
}
