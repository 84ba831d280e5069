/*
 * Gives the dependency graph the one fragment it was built with, so the presenter's injected
 * constructor receives that fragment; each module serves only the fragment passed to its
 * constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import dagger.Module;
import dagger.Provides;

@Module
public class ParkingTimerOnTimePresenterModule {
    private ParkingTimerOnTimeFragment parkingTimerOnTimeFragment;

    public ParkingTimerOnTimePresenterModule(ParkingTimerOnTimeFragment parkingTimerOnTimeFragment) {
        this.parkingTimerOnTimeFragment = parkingTimerOnTimeFragment;
    }

    @Provides
    ParkingTimerOnTimeFragment provideParkingTimerOnTimeFragment() {
        return parkingTimerOnTimeFragment;
    }
}
