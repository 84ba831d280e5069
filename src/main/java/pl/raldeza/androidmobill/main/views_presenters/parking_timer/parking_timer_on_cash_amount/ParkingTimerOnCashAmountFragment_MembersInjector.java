/*
 * Fills a ParkingTimerOnCashAmountFragment's presenter field from a Provider, through either the
 * injectMembers method or the static helper. Each call asks the provider again, so whether
 * fragments share a presenter depends only on the provider passed to create.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ParkingTimerOnCashAmountFragment_MembersInjector implements MembersInjector<ParkingTimerOnCashAmountFragment> {
  private final Provider<ParkingTimerOnCashAmountPresenter> parkingTimerOnCashAmountPresenterProvider;

  public ParkingTimerOnCashAmountFragment_MembersInjector(Provider<ParkingTimerOnCashAmountPresenter> parkingTimerOnCashAmountPresenterProvider) {  
    this.parkingTimerOnCashAmountPresenterProvider = parkingTimerOnCashAmountPresenterProvider;
  }

  public static MembersInjector<ParkingTimerOnCashAmountFragment> create(Provider<ParkingTimerOnCashAmountPresenter> parkingTimerOnCashAmountPresenterProvider) {  
      return new ParkingTimerOnCashAmountFragment_MembersInjector(parkingTimerOnCashAmountPresenterProvider);
  }

  @Override
  public void injectMembers(ParkingTimerOnCashAmountFragment instance) {  
    // A null fragment is rejected up front with an explicit message instead of failing later on
    // the field write.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.parkingTimerOnCashAmountPresenter = parkingTimerOnCashAmountPresenterProvider.get();
  }

  // The static variant has no null check, so a null instance fails on the assignment itself.
  public static void injectParkingTimerOnCashAmountPresenter(ParkingTimerOnCashAmountFragment instance, Provider<ParkingTimerOnCashAmountPresenter> parkingTimerOnCashAmountPresenterProvider) {  
    instance.parkingTimerOnCashAmountPresenter = parkingTimerOnCashAmountPresenterProvider.get();
  }
}
