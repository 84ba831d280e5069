/*
 * Handles a bind request for the on-time fragment by creating its ViewBinding, which performs the
 * view lookups and serves as the returned Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingTimerOnTimeFragment_ViewBinder implements ViewBinder<ParkingTimerOnTimeFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkingTimerOnTimeFragment target, Object source) {
    return new ParkingTimerOnTimeFragment_ViewBinding<>(target, finder, source);
  }
}
