package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import javax.inject.Inject;

import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.use_cases.Timer;

import rx.Subscription;

/**
 * Drives the on-time parking screen: it starts and stops parking on a Car, and on every Timer
 * tick pushes the car's timer text and its cost so far to the fragment.
 */
public class ParkingTimerOnTimePresenter implements ParkingTimerOnTimeContract.Presenter {

    /**
     * The screen has no tariff from the server, so time is charged at this fixed rate, in grosze
     * per started minute (3.00 zł an hour).
     */
    static final int PRICE_PER_MINUTE = 5;

    private ParkingTimerOnTimeFragment parkingTimerOnTimeFragment;

    private Subscription subscription;

    @Inject
    public ParkingTimerOnTimePresenter(ParkingTimerOnTimeFragment parkingTimerOnTimeFragment) {
        this.parkingTimerOnTimeFragment = parkingTimerOnTimeFragment;
    }

    @Override
    public void start() {

    }

    public void startTimer(final Car car) {
        stopTimer();
        subscription = Timer.getTimerObservable().subscribe(aLong -> {
            parkingTimerOnTimeFragment.updateTimer(car.getStringTimer());
            if (car.isParked()) {
                convertTimeToCash(car);
            }
        });
    }

    public void stopTimer() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Every started minute is charged, e.g. 61 seconds cost 2 minutes.
     */
    public void convertTimeToCash(Car car) {
        long minutes = (car.getParkingTimeInMillis() + 59999) / 60000;
        parkingTimerOnTimeFragment.updateConvertedTimeToCash((int) (minutes * PRICE_PER_MINUTE));
    }

    public String getCurrentTimer(Car car) {
        return car.getStringTimer();
    }

    public void startParking(Car car) {
        car.startParking();
        parkingTimerOnTimeFragment.updateTimer(car.getStringTimer());
        convertTimeToCash(car);
        startTimer(car);
    }

    public void stopParking(Car car) {
        stopTimer();
        car.stopParking();
    }
}
