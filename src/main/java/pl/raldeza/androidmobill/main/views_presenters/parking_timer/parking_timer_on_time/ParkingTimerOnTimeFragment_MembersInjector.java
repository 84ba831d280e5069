/*
 * Fills a ParkingTimerOnTimeFragment's presenter field from a Provider, through either
 * injectMembers or the static helper. Each call asks the provider again, so every injection can
 * receive a newly built presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ParkingTimerOnTimeFragment_MembersInjector implements MembersInjector<ParkingTimerOnTimeFragment> {
  private final Provider<ParkingTimerOnTimePresenter> parkingTimerOnTimePresenterProvider;

  public ParkingTimerOnTimeFragment_MembersInjector(Provider<ParkingTimerOnTimePresenter> parkingTimerOnTimePresenterProvider) {  
    this.parkingTimerOnTimePresenterProvider = parkingTimerOnTimePresenterProvider;
  }

  public static MembersInjector<ParkingTimerOnTimeFragment> create(Provider<ParkingTimerOnTimePresenter> parkingTimerOnTimePresenterProvider) {  
      return new ParkingTimerOnTimeFragment_MembersInjector(parkingTimerOnTimePresenterProvider);
  }

  @Override
  public void injectMembers(ParkingTimerOnTimeFragment instance) {  
    // A null fragment is rejected with an explicit message before any provider call.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.parkingTimerOnTimePresenter = parkingTimerOnTimePresenterProvider.get();
  }

  // The static variant skips the null check, so a null instance fails on the assignment.
  public static void injectParkingTimerOnTimePresenter(ParkingTimerOnTimeFragment instance, Provider<ParkingTimerOnTimePresenter> parkingTimerOnTimePresenterProvider) {  
    instance.parkingTimerOnTimePresenter = parkingTimerOnTimePresenterProvider.get();
  }
}
