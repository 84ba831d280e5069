/*
 * Builds a new ParkingTimerOnCashAmountPresenter on every get, using the fragment taken from the
 * fragment provider. Nothing is cached here, so each call creates a separate presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ParkingTimerOnCashAmountPresenter_Factory implements Factory<ParkingTimerOnCashAmountPresenter> {
  private final Provider<ParkingTimerOnCashAmountFragment> parkingTimerOnCashAmountFragmentProvider;

  public ParkingTimerOnCashAmountPresenter_Factory(Provider<ParkingTimerOnCashAmountFragment> parkingTimerOnCashAmountFragmentProvider) {  
    this.parkingTimerOnCashAmountFragmentProvider = parkingTimerOnCashAmountFragmentProvider;
  }

  @Override
  public ParkingTimerOnCashAmountPresenter get() {  
    // The fragment provider is queried again on every call as well.
    return new ParkingTimerOnCashAmountPresenter(parkingTimerOnCashAmountFragmentProvider.get());
  }

  public static Factory<ParkingTimerOnCashAmountPresenter> create(Provider<ParkingTimerOnCashAmountFragment> parkingTimerOnCashAmountFragmentProvider) {  
    return new ParkingTimerOnCashAmountPresenter_Factory(parkingTimerOnCashAmountFragmentProvider);
  }
}
