/*
 * Pairs a cash-amount parking view, which declares no methods, with a presenter that starts a
 * car's parking until a given time or stops it.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import java.util.Date;

import pl.raldeza.androidmobill.BasePresenter;
import pl.raldeza.androidmobill.main.models.cars.Car;

public class ParkingTimerOnCashAmountContract {
    interface View {

    }

    interface Presenter extends BasePresenter {
        void stopParking(Car car);

        void startParking(Car car, Date timeOfStoppingTheParking);
    }
}
