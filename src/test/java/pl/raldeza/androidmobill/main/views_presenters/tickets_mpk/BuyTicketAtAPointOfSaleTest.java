/*
 * Drives the app through AppDriver under Robolectric to buy tickets at points of sale, checking
 * both what the ticket screen shows and the order the backend keeps. One test runs three purchases
 * in a row for the same logged-in user. The first is an invitation ordered once its regulation,
 * refused at first, is accepted. The second is a theatre ticket whose payment is refused, and the
 * third is a bus ticket that needs a name and phone before payment methods open. The helpers share
 * no state: each acts on the activity or page it is given, and waitUntil or idling the main looper
 * lets posted work finish before the next check.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.texts;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper.TicketsInspectionWrapperFragment;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;

/** Buy a ticket at a point of sale: product, variant, count, extras, name and phone, the regulation first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class BuyTicketAtAPointOfSaleTest {

    /**
     * JUnit needs a rule field to be public, and together with the Posting shadow this PaymentFlow
     * drives the payment step that the static next and payStartedPayment calls advance.
     */
    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    /** From the home grid to the list of companies, as the user finds a point by hand. */
    private static void byHand(MainNavActivity main) {
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_and_pay));
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_by_hand));
    }

    /** Opens the ticket screen of the point that the company's row finds by the number or preset. */
    private static View open(MainNavActivity main, int company, String number) {
        RecyclerView companies = main.findViewById(R.id.recyclerViewCompanies);
        waitUntil(() -> companies.getAdapter() != null);
        View row = AppDriver.item(companies, company);
        row.findViewById(R.id.companyWrapper1).performClick();
        ((EditText) row.findViewById(R.id.editTextPointOfSale)).setText(number);
        row.findViewById(R.id.buttonGetPointOfSale).performClick();
        // Waiting for the fragment's view as well as its type keeps the returned root from being
        // null.
        waitUntil(() -> screen(main) instanceof TicketsMPKFragment && screen(main).getView() != null);
        return screen(main).getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void buy(View page, String toast) {
        page.findViewById(R.id.buttonBuy).performClick();
        // The click runs the form checks and shows a toast, and waiting for that exact text shows
        // which check stopped the purchase.
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the number of tickets in the page's count dialog. */
    private static void count(View page, int tickets) {
        page.findViewById(R.id.textViewTicketCount).performClick();
        // The dialog opened by the click is taken as the newest one, so no other dialog may appear
        // in between.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(tickets);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the chosen count reach the page before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The regulation that the app shows before the order, answered with the button. */
    private static void answerRegulation(MainNavActivity main, int button) {
        // Waits first for the dialog fragment by its tag, then for its view to contain the
        // company's text, so the button is clicked only once the regulation has loaded.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(RegulationDialogFragment.DIALOG_TAG) instanceof RegulationDialogFragment);
        RegulationDialogFragment regulation = (RegulationDialogFragment) main.getSupportFragmentManager().findFragmentByTag(RegulationDialogFragment.DIALOG_TAG);
        waitUntil(() -> regulation.getView() != null && texts(regulation.getView()).contains("Teatr Miejski"));
        regulation.getView().findViewById(button).performClick();
    }

    /** The user's newest order on the server. */
    private static JsonObject order(String email) {
        // Takes the first entry of the account's orders as the newest, and each check reads it
        // again after a new purchase.
        return AppDriver.backend().orders(email).get(0).getAsJsonObject();
    }

    @Test
    public void ticketsWithExtrasCountNameAndPhoneAreOrderedAfterTheCompanysRegulation() throws Exception {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        MainNavActivity main = AppDriver.logIn(phone).get();
        // Location permission and an enabled Bluetooth adapter are set before any screen opens,
        // the setup under which the beacon update action is asserted visible at the bus point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        byHand(main);
        // Company row 2 with the code SCENA opens the same point in both passes, and this first
        // pass picks 4 tickets before choosing variant 1.
        View invitation = open(main, 2, "SCENA");
        count(invitation, 4);
        ((Spinner) invitation.findViewById(R.id.spinnerVariants)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup extras = invitation.findViewById(R.id.variantOptionsContainer);
        // The first extra of variant 1 opens one dialog that holds both a date picker and a time
        // picker.
        extras.getChildAt(0).findViewById(R.id.textViewOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog when = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) when.findViewById(R.id.datePicker)).updateDate(2030, 4, 18);
        ((TimePicker) when.findViewById(R.id.timePicker)).setHour(18);
        ((TimePicker) when.findViewById(R.id.timePicker)).setMinute(0);
        // DatePicker months count from zero, so 4 is May: the page shows 18.05.2030 18:00 and the
        // order stores 2030-05-18 18:00:00.
        when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Though 4 tickets were picked before the variant was chosen, the page and later the order
        // both hold 2.
        assertTrue(texts(invitation).containsAll(Arrays.asList("Zaproszenie", "Termin", "18.05.2030 18:00", "2")));
        invitation.findViewById(R.id.buttonBuy).performClick();
        // Refusing only shows the required-regulation toast and the page stays open, so the same
        // buy button is clicked again.
        answerRegulation(main, R.id.noAcceptButton);
        waitUntil(() -> main.getString(R.string.regulations_buy_ticket_regulamin_required).equals(ShadowToast.getTextOfLatestToast()));
        invitation.findViewById(R.id.buttonBuy).performClick();
        answerRegulation(main, R.id.acceptButton);
        // Accepting places the order without any payment screen and ends on the tickets inspection
        // screen.
        waitUntil(() -> screen(main) instanceof TicketsInspectionWrapperFragment);
        assertEquals("2", order(email).get("quantity").getAsString());
        assertEquals("[{\"termin\":\"2030-05-18 18:00:00\"}]", order(email).get("extras").toString());
        AppDriver.pressBack(main);

        byHand(main);
        // This pass keeps the default variant, whose extras are a zone spinner, a date, a time and
        // a note field, in that order.
        View theatre = open(main, 2, "SCENA");
        count(theatre, 3);
        extras = theatre.findViewById(R.id.variantOptionsContainer);
        ((Spinner) extras.getChildAt(0).findViewById(R.id.spinnerOption)).setSelection(1);
        extras.getChildAt(1).findViewById(R.id.textViewOption).performClick();
        // Here the date and the time come from separate platform dialogs, each cast from the
        // newest dialog right after its click.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        extras.getChildAt(2).findViewById(R.id.textViewOption).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(extras.getChildAt(3), R.id.editTextOption, "Rząd 5");
        shadowOf(Looper.getMainLooper()).idle();
        // 3 tickets with the balcony cost 105,00 zł, which is 35,00 zł each. The stalls give
        // 135,00 zł, 45,00 zł each, so the balcony takes 10,00 zł off every ticket.
        assertTrue(texts(theatre).containsAll(Arrays.asList("Balkon", "17.05.2030", "19:30", "Rząd 5", "3", "105,00 zł")));
        // The stalls change no price: choosing them after the balcony drops its discount.
        Spinner zone = extras.getChildAt(0).findViewById(R.id.spinnerOption);
        zone.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(theatre).contains("135,00 zł"));
        // The balcony is chosen again so that the order goes out at 105,00 zł.
        zone.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        theatre.findViewById(R.id.buttonBuy).performClick();
        // The refused payment still leaves the order stored with its amount and extras, which the
        // next lines read.
        PaymentFlow.payStartedPayment(false);
        assertEquals(main.getString(R.string.buy_ticket_payment_refused), ShadowToast.getTextOfLatestToast());
        JsonObject tickets = order(email);
        // The amount is in hundredths: 10500 is the 105,00 zł shown on the page.
        assertEquals(10500, tickets.get("total_amount").getAsInt());
        // Unlike the invitation's single date-time entry, each extra here is its own object keyed
        // by its server name, and the date keeps the page's format.
        assertEquals("[{\"strefa\":\"balkon\"},{\"data\":\"17.05.2030\"},{\"godzina\":\"19:30\"},{\"uwagi\":\"Rząd 5\"}]", tickets.get("extras").toString());
        AppDriver.pressBack(main);

        // Opened without byHand, so the back press has to return to the companies list, where row
        // 0 finds the point 2002.
        View bus = open(main, 0, "2002");
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update_beacons).isVisible());
        type(bus, R.id.editTextPhone, "48500600700");
        // With the phone typed first, the checks stop at the missing first name and then at the
        // last name, each with its own toast.
        buy(bus, main.getString(R.string.pos_user_first_name_is_required));
        type(bus, R.id.editTextUserFirstName, "Jan");
        buy(bus, main.getString(R.string.pos_user_last_name_is_required));
        type(bus, R.id.editTextUserLastName, "Kowalski");
        // With every field filled, the click goes on to payment methods, which PaymentFlow.next
        // then expects.
        bus.findViewById(R.id.buttonBuy).performClick();
        PaymentFlow.next(PaymentMethodsActivity.class);
        // The order keeps the phone typed on the page, not the one the account was created with.
        assertEquals("48500600700", order(email).get("phone_number").getAsString());
    }
}
