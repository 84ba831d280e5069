/*
 * Holds the fragment given at construction and supplies it wherever a
 * ParkingTimerOnCashAmountFragment is needed. This lets the presenter's constructor receive the
 * same fragment that asked to be injected.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import dagger.Module;
import dagger.Provides;

@Module
public class ParkingTimerOnCashAmountPresenterModule {
    private ParkingTimerOnCashAmountFragment parkingTimerOnCashAmountFragment;

    public ParkingTimerOnCashAmountPresenterModule(ParkingTimerOnCashAmountFragment parkingTimerOnCashAmountFragment) {
        this.parkingTimerOnCashAmountFragment = parkingTimerOnCashAmountFragment;
    }

    @Provides
    ParkingTimerOnCashAmountFragment provideParkingTimerOnCashAmountFragment(){return  parkingTimerOnCashAmountFragment;}

}
