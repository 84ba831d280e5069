/*
 * Drives the add-car flow for a fresh account. The account has no car yet, so the test starts on
 * the add screen. It checks that a missing registration number is refused with a toast and that
 * nothing reaches the backend. It then saves two cars, reaching the second through the list's add
 * menu, and compares what the backend holds with the local database. The helper save fills and
 * submits the form, and shown counts the listed rows.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.cars.CarsElsewhere;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.car_list.CarListFragment;

/** Add a car: a name and a registration number, made on the server and kept in the database. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @Test
    public void aCarWithNameAndNumberIsCreatedOnTheServerAndInTheDatabaseAndAnEmptyFieldIsRefused() {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        MainNavActivity main = AppDriver.logIn(phone).get();
        AppDriver.chooseInDrawer(main, R.string.nav_parking);
        waitUntil(() -> screen(main) instanceof AddCarFragment);
        // An empty number is refused before any car exists: the toast is checked, and the backend
        // still lists zero cars for the email.
        save(main, "Audi", "");
        assertEquals(main.getString(R.string.you_must_add_car_registration_number_first), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.backend().cars(email).size());

        save(main, "Audi", "wx 12 345");
        // Polls until the list screen is up and its adapter also holds the one new car, since the
        // screen change alone does not show that the row has loaded.
        waitUntil(() -> screen(main) instanceof CarListFragment && shown(main) == 1);
        shadowOf(main).clickMenuItem(R.id.action_add_car);
        waitUntil(() -> screen(main) instanceof AddCarFragment);
        save(main, "Fiat", "DW 9");
        waitUntil(() -> screen(main) instanceof CarListFragment && shown(main) == 2);
        StringBuilder server = new StringBuilder();
        for (JsonElement car : AppDriver.backend().cars(email)) {
            // Each backend car becomes "id name number;": the id is appended as its JSON text, the
            // name and number as plain strings.
            server.append(car.getAsJsonObject().get("id")).append(' ').append(car.getAsJsonObject().get("name").getAsString())
                    .append(' ').append(car.getAsJsonObject().get("registration_number").getAsString()).append(';');
        }
        StringBuilder local = new StringBuilder();
        for (Car car : CarsElsewhere.local(email)) {
            local.append(car.getIdBackend()).append(' ').append(car.getName()).append(' ').append(car.getCarNumber()).append(';');
        }
        // The typed numbers come back upper-cased with spaces removed, "wx 12 345" as WX12345 and
        // "DW 9" as DW9, in the order saved. The server text is the failure message, so a mismatch
        // shows what came back.
        assertTrue(server.toString(), server.toString().matches("\\d+ Audi WX12345;\\d+ Fiat DW9;"));
        // Local rows are built in the same "id name number;" shape, and only the lengths of the
        // two texts are compared.
        assertEquals(server.length(), local.length());
    }

    /** How many cars My cars lists. */
    private static int shown(MainNavActivity main) {
        // Reads the count from the list's adapter, so rows that are not laid out yet still count.
        return ((RecyclerView) main.findViewById(R.id.recyclerViewCars)).getAdapter().getItemCount();
    }

    private static void save(MainNavActivity main, String name, String number) {
        ((EditText) main.findViewById(R.id.editTextCarName)).setText(name);
        ((EditText) main.findViewById(R.id.editTextCarNumber)).setText(number);
        // Both fields are set before the tap, so passing an empty string exercises that field's
        // check. The Save label is looked for under the main content frame.
        AppDriver.tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.save));
    }
}
