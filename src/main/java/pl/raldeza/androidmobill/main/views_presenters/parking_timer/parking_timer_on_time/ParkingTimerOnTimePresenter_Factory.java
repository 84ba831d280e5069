/*
 * Builds a new ParkingTimerOnTimePresenter on every get from the fragment its provider gives, so
 * each call also starts a new load of the zones' tariff in the presenter's constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ParkingTimerOnTimePresenter_Factory implements Factory<ParkingTimerOnTimePresenter> {
  private final Provider<ParkingTimerOnTimeFragment> parkingTimerOnTimeFragmentProvider;

  public ParkingTimerOnTimePresenter_Factory(Provider<ParkingTimerOnTimeFragment> parkingTimerOnTimeFragmentProvider) {
    this.parkingTimerOnTimeFragmentProvider = parkingTimerOnTimeFragmentProvider;
  }

  @Override
  public ParkingTimerOnTimePresenter get() {
    // Nothing is cached: two gets give two presenters, each with its own timer subscription and
    // zones map.
    return new ParkingTimerOnTimePresenter(parkingTimerOnTimeFragmentProvider.get());
  }

  public static Factory<ParkingTimerOnTimePresenter> create(Provider<ParkingTimerOnTimeFragment> parkingTimerOnTimeFragmentProvider) {
    return new ParkingTimerOnTimePresenter_Factory(parkingTimerOnTimeFragmentProvider);
  }
}
