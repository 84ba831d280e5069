/*
 * Drives the cash-amount parking screen. startParking passes the amount to the car, shows its
 * timer, and subscribes to the Timer observable, which pushes the car's timer string to the
 * fragment on each tick. When the car reports no timer string, the tick ends parking by itself.
 * stopParking does the same on request but passes the activity to the car. Only one subscription
 * is held at a time.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import java.util.Date;

import javax.inject.Inject;

import pl.raldeza.androidmobill.main.models.alarms.Alarm;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.use_cases.Timer;

import rx.Subscription;

public class ParkingTimerOnCashAmountPresenter implements ParkingTimerOnCashAmountContract.Presenter {

    @Inject
    public ParkingTimerOnCashAmountPresenter(ParkingTimerOnCashAmountFragment parkingTimerOnCashAmountFragment) {
        this.parkingTimerOnCashAmountFragment = parkingTimerOnCashAmountFragment;
    }

    private ParkingTimerOnCashAmountFragment parkingTimerOnCashAmountFragment;

    private Subscription subscription;

    @Override
    public void start() {

    }

    public void startTimer(final Car car) {
        // Any earlier subscription is cancelled first, so repeated starts never leave two tickers
        // updating the view.
        stopTimer();
        subscription = Timer.getTimerObservable().subscribe(aLong -> {

            if (car.getStringTimer() != null) {

                parkingTimerOnCashAmountFragment.updateTimer(car.getStringTimer());

            } else {
                // A null timer string is taken to mean parking has ended, so stopping happens from
                // the tick without any user action.
                stopParkingNotManual(car);
            }
        });
    }

    /**
     * Does nothing before the first startTimer because the field is still null.
     */
    public void stopTimer() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void startParking(Car car, Date cash) {
        car.startParking(cash, parkingTimerOnCashAmountFragment.getActivity());
        parkingTimerOnCashAmountFragment.updateTimer(car.getStringTimer());
        startTimer(car);
    }

    /**
     * Differs from stopParking only in calling car.stopParking without the activity.
     */
    private void stopParkingNotManual(Car car) {
        Alarm.stopRinging();
        car.stopParking();
        stopTimer();
        parkingTimerOnCashAmountFragment.updateTimer("");
    }

    @Override
    public void stopParking(Car car) {
        Alarm.stopRinging();
        car.stopParking(parkingTimerOnCashAmountFragment.getActivity());
        stopTimer();
        parkingTimerOnCashAmountFragment.updateTimer("");
    }

    public String getCurrentTimer(Car car) {
        return car.getStringTimer();
    }

}
