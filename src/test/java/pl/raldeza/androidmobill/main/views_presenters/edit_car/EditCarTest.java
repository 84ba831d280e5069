/*
 * Edits and deletes cars from My cars for an account whose two cars are made on the server before
 * login. With an Audi and a Fiat the list shows, and tapping a row opens the edit screen. The test
 * checks that an empty name is refused and that an edit is saved normalised on the server. It also
 * checks that a delete is asked first, keeps the car on No, and removes it on Yes. The helper list
 * waits for the loaded list and returns it.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.CarsElsewhere;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.car_list.CarListFragment;

/** Edit and delete a car from My cars: saved on the server, a delete asked for first. */
@RunWith(RobolectricTestRunner.class)
public class EditCarTest {

    @Test
    public void anEditedCarIsSavedOnTheServerAnEmptyNameIsRefusedAndADeleteIsAskedFirst() {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        CarsElsewhere.add(phone, "Audi", "WX1111");
        CarsElsewhere.add(phone, "Fiat", "WX2222");
        MainNavActivity main = AppDriver.logIn(phone).get();
        AppDriver.chooseInDrawer(main, R.string.nav_parking);
        tap(list(main), "Audi");
        assertTrue(screen(main) instanceof EditCarFragment);
        ((EditText) main.findViewById(R.id.editTextCarName)).setText("");
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.save));
        // Saving with an empty name shows the name toast and stays on the edit screen.
        assertEquals(main.getString(R.string.cars_provide_car_name), ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.editTextCarName)).setText("Audi A4");
        ((EditText) main.findViewById(R.id.editTextCarNumber)).setText("wx 11 12");
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.save));
        waitUntil(() -> screen(main) instanceof CarListFragment);
        // A saved edit returns to the list with the saved toast.
        assertEquals(main.getString(R.string.cars_car_saved), ShadowToast.getTextOfLatestToast());

        tap(list(main), "Fiat");
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.delete));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete opens the prompt first; the dialog's message is read through
        // AppDriver.shownMessage.
        assertEquals(main.getString(R.string.cars_delete_car_prompt), AppDriver.shownMessage());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No keeps both cars on the server.
        assertEquals(2, AppDriver.backend().cars(email).size());
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> screen(main) instanceof CarListFragment);
        StringBuilder server = new StringBuilder();
        for (JsonElement car : AppDriver.backend().cars(email)) {
            server.append(car.getAsJsonObject().get("name").getAsString()).append(' ')
                    .append(car.getAsJsonObject().get("registration_number").getAsString());
        }
        // Only the edited Audi is left, under its new name and normalised number.
        assertEquals("Audi A4 WX1112", server.toString());
        // The list shrinks to one row once it reloads.
        waitUntil(() -> ((RecyclerView) list(main)).getAdapter().getItemCount() == 1);
    }

    /** My cars' list, loaded and laid out. */
    private static View list(MainNavActivity main) {
        // Waits for the list screen with at least one loaded row, since tapping an empty or
        // unbound list would find no car.
        waitUntil(() -> screen(main) instanceof CarListFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerViewCars)).getAdapter().getItemCount() > 0);
        // A second of looper time lets the rows lay out before the caller taps one by its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.findViewById(R.id.recyclerViewCars);
    }
}
