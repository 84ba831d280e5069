package pl.raldeza.androidmobill.main.models.cars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.car_list.CarListFragment;

/**
 * What the car tests share: a user's cars made and parked on the stand-in from the user's other
 * phone, and the cars that the app keeps in its database.
 */
public final class CarsElsewhere {

    private CarsElsewhere() {
    }

    /** Adds a car on the other phone; returns its server id. */
    public static long add(String phone, String name, String number) {
        JsonObject car = new JsonObject();
        car.addProperty("name", name);
        car.addProperty("registration_number", number);
        return AppDriver.callFromOtherDevice(phone, "POST", "api/v1/cars-manager/create-car", wrap("car", car))
                .getAsJsonObject("data").get("id").getAsLong();
    }

    /**
     * Logs the user, with an Audi and a Fiat added on the other phone, in and opens the car's
     * parking timer by a long press on it in My cars.
     */
    public static MainNavActivity openTimer(String phone, String car) {
        add(phone, "Audi", "WX1111");
        add(phone, "Fiat", "WX2222");
        MainNavActivity main = AppDriver.logIn(phone).get();
        AppDriver.chooseInDrawer(main, R.string.nav_parking);
        AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof CarListFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerViewCars)).getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A long press, not a click, opens the car's parking timer.
        AppDriver.clickable(main.findViewById(R.id.recyclerViewCars), car).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Parks the car by amount in zone A on the other phone, from now until the end. */
    public static void park(String phone, long id, Date end) {
        // Dates go with milliseconds and an offset, e.g. 2030-05-01T10:00:00.000+02:00, in the
        // device's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        JsonObject car = new JsonObject();
        car.addProperty("id", id);
        car.addProperty("parking_start", format.format(new Date()));
        car.addProperty("parking_end", format.format(end));
        // Always parked by amount in zone A; the start is the moment of the call.
        car.addProperty("parking_type", Car.ParkingType.PARKING_ON_CASH_AMOUNT);
        car.addProperty("parking_zone", "A");
        AppDriver.callFromOtherDevice(phone, "PATCH", "api/v1/cars/park", wrap("car", car));
    }

    /** Deletes the car on the other phone. */
    public static void delete(String phone, long id) {
        JsonObject car = new JsonObject();
        car.addProperty("id", id);
        AppDriver.callFromOtherDevice(phone, "DELETE", "api/v1/cars-manager/delete-car", wrap("car", car));
    }

    /** The user's cars in the app's database. */
    public static List<Car> local(String email) {
        List<Car> cars = new ArrayList<>();
        AtomicBoolean read = new AtomicBoolean();
        // The list may arrive after subscribe returns; the flag lets waitUntil block until it has
        // been copied.
        MyApplication.getApplication().getDatabaseManagerComponent().exposeDatabaseManager().loadCars(email).subscribe(list -> {
            cars.addAll(list);
            read.set(true);
        });
        AppDriver.waitUntil(read::get);
        return cars;
    }

    /**
     * Every request nests its object under one key, e.g. {"car": {...}}.
     */
    private static JsonObject wrap(String name, JsonObject value) {
        JsonObject body = new JsonObject();
        body.add(name, value);
        return body;
    }
}
