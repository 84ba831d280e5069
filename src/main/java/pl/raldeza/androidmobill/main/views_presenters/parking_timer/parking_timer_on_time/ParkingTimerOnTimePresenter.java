package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import android.widget.Toast;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsParkCar;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.models.point_of_sale.ProductWithVariants;
import pl.raldeza.androidmobill.main.models.point_of_sale.Variant;
import pl.raldeza.androidmobill.main.use_cases.ParkCar;
import pl.raldeza.androidmobill.main.use_cases.Timer;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale;
import pl.raldeza.androidmobill.util.MyStringUtils;

import rx.Subscription;

/**
 * Drives the on-time parking screen: it starts and stops parking on a Car, and on every Timer
 * tick pushes the car's timer text and its cost so far to the fragment.
 */
public class ParkingTimerOnTimePresenter implements ParkingTimerOnTimeContract.Presenter {

    private ParkingTimerOnTimeFragment parkingTimerOnTimeFragment;

    /**
     * The running tick subscription; null until the timer first starts.
     */
    private Subscription subscription;

    /**
     * The tariff: the zones' parking products ("Strefa A" to "Strefa C") of the point of sale that
     * the cash-amount screen buys from, by product name; empty until they load.
     */
    private final Map<String, ProductWithVariants> zones = new HashMap<>();

    @Inject
    public ParkingTimerOnTimePresenter(ParkingTimerOnTimeFragment parkingTimerOnTimeFragment) {
        this.parkingTimerOnTimeFragment = parkingTimerOnTimeFragment;
        // Loading starts at construction; until it answers, or if it fails, zones stays empty and
        // the cost shows 0.
        loadZones();
    }

    private void loadZones() {
        new GetPointOfSale(new GetPointOfSale.OnUseCaseInteractionListener() {
            @Override
            public void onGetPointOfSaleSuccess(PointOfSale pointOfSale) {
                for (ProductWithVariants product : pointOfSale.getProductsWithVariants()) {
                    // Products with the same name overwrite one another; the last one stays.
                    zones.put(product.getName(), product);
                }
            }

            @Override
            public void onGetPointOfSalePrivatePOSesChecked() {
            }

            @Override
            public void onGetPointOfSaleGisPOSesChecked() {
            }

            @Override
            public void onGetPointOfSaleNotExists(int major, int minor) {
            }

            @Override
            public void onGetPointOfSaleFailure(String errorMessage) {
            }

            @Override
            public void onGetPointOfSaleThrowable(Throwable throwable) {
            }

            @Override
            public void onGetPointOfSaleNeedToLogin() {
            }
        }).execute(new ParamsGetPointOfSale(44, 0, "parking", true));
    }

    @Override
    public void start() {

    }

    public void startTimer(final Car car) {
        // Stops any earlier subscription first, so a restart never leaves two timers updating the
        // screen.
        stopTimer();
        subscription = Timer.getTimerObservable().subscribe(aLong -> {
            parkingTimerOnTimeFragment.updateTimer(car.getStringTimer());
            // The timer text updates on every tick, the cost only while parked.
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
     * Every started minute is charged, e.g. 61 seconds cost 2 minutes, at the picked zone's
     * tariff; with no zone picked, or the tariff not loaded yet, the cost shows 0.
     */
    public void convertTimeToCash(Car car) {
        // Rounds up to whole minutes: 0 ms gives 0, 60000 ms gives 1, 60001 ms gives 2.
        long minutes = (car.getParkingTimeInMillis() + 59999) / 60000;
        // The fragment's zone letter, e.g. "A", must complete a product name exactly, as in
        // "Strefa A".
        ProductWithVariants zone = zones.get("Strefa " + parkingTimerOnTimeFragment.zone);
        parkingTimerOnTimeFragment.updateConvertedTimeToCash(zone == null ? 0 : cash(zone.getVariants(), minutes));
    }

    /**
     * The time costs what the cash-amount screen sells for it: the variant (its identifier in
     * minutes) that covers it most shortly, and the longest variant again for each of its periods
     * past it. E.g. with 15 min for 1.50 and 60 min for 5.20, 70 minutes cost 6.70.
     */
    static int cash(List<Variant> variants, long minutes) {
        for (Variant variant : variants) {
            // Orders and sorts the zone's own variants in place, so its list is reordered.
            variant.setOrder(MyStringUtils.getIntFromString(variant.getIdentifier()));
        }
        Collections.sort(variants, new Variant.VariantComparator());
        // Needs at least one variant; the last after sorting is the longest.
        Variant longest = variants.get(variants.size() - 1);
        int cash = 0;
        // E.g. 70 minutes with variants of 15 and 60: one pass adds the 60's price, leaving 10.
        // Exactly 60 does not loop, so the 60 variant is used once.
        for (; minutes > longest.getOrder(); minutes -= longest.getOrder()) {
            cash += longest.getPrice();
        }
        for (Variant variant : variants) {
            // The first, shortest variant long enough; with 0 minutes nothing more is added.
            if (minutes > 0 && variant.getOrder() >= minutes) {
                return cash + variant.getPrice();
            }
        }
        return cash;
    }

    public String getCurrentTimer(Car car) {
        return car.getStringTimer();
    }

    /**
     * The server is told first, as the cash-amount screen does; the car parks once it agrees.
     */
    public void startParking(Car car) {
        // The start is taken now, when the request is made, not when the server agrees.
        parkCar(car, new Date(), null, () -> {
            car.startParking();
            parkingTimerOnTimeFragment.updateTimer(car.getStringTimer());
            convertTimeToCash(car);
            startTimer(car);
        });
    }

    /**
     * Zero dates, with the same type and zone, ask the server to stop the parking.
     */
    public void stopParking(Car car) {
        // Ticking stops at once, but the car stops only when the server agrees; on a failure the
        // car stays parked and the timer stays stopped.
        stopTimer();
        parkCar(car, new Date(0), new Date(0), car::stopParking);
    }

    private void parkCar(Car car, Date start, Date end, Runnable onParked) {
        // The fragment's zone is read when the request is made; on failure onParked never runs and
        // only a toast is shown.
        new ParkCar(new ParkCar.OnUseCaseInteractionListener() {
            @Override
            public void onParkCarSuccess() {
                onParked.run();
            }

            @Override
            public void onParkCarFailure(String errorMessage) {
                Toast.makeText(parkingTimerOnTimeFragment.getActivity(), "Błąd parkowania", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onParkCarThrowable(Throwable t) {
                Toast.makeText(parkingTimerOnTimeFragment.getActivity(), "Błąd parkowania", Toast.LENGTH_SHORT).show();
            }
        }).execute(new ParamsParkCar(car.getIdBackend(), start, end, Car.ParkingType.PARKING_ON_TIME, parkingTimerOnTimeFragment.zone), null);
    }
}
