/*
 * Creates a ParkingAlarmSettingsFragment_ViewBinding for the target, using the finder to look up
 * views in source; the returned Unbinder releases them.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingAlarmSettingsFragment_ViewBinder implements ViewBinder<ParkingAlarmSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkingAlarmSettingsFragment target, Object source) {
    return new ParkingAlarmSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
