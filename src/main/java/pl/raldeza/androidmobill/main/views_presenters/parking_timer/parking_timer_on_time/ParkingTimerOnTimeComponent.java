/*
 * Declares the fragment-scoped component whose single inject method fills a
 * ParkingTimerOnTimeFragment from the presenter module.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = {ParkingTimerOnTimePresenterModule.class})
public interface ParkingTimerOnTimeComponent {
    void inject(ParkingTimerOnTimeFragment parkingTimerOnTimeFragment);
}
