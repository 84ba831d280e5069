/*
 * Hands ButterKnife binding of a ParkingSettingsFragment to ParkingSettingsFragment_ViewBinding,
 * whose returned Unbinder releases the views bound for target.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingSettingsFragment_ViewBinder implements ViewBinder<ParkingSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkingSettingsFragment target, Object source) {
    return new ParkingSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
