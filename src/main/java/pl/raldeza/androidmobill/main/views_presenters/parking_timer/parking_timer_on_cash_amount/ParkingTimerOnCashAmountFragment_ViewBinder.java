/*
 * Handles a bind request for the cash-amount fragment by creating a ViewBinding. The ViewBinding
 * looks up the views and is returned as the Unbinder that later releases them.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingTimerOnCashAmountFragment_ViewBinder implements ViewBinder<ParkingTimerOnCashAmountFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkingTimerOnCashAmountFragment target, Object source) {
    return new ParkingTimerOnCashAmountFragment_ViewBinding<>(target, finder, source);
  }
}
