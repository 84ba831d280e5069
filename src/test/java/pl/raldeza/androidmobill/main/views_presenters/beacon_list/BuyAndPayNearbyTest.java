/*
 * Walks the Buy and pay nearby feature from the home grid through every gate before any point is
 * listed. The gates are the location-settings question, the fine-location permission and the
 * Bluetooth request. Then the test feeds beacon adverts and a position and checks the four listed
 * points row by row. It buys once through the MPK screen and once through payment, ending on the
 * bought ticket. comeBack plays the return from a system screen, answer taps a button of the
 * latest dialog, and the PaymentFlow rule with its Posting shadow carries the payment.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.item;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.texts;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;
import static pl.selritia.androidmobill.beaconmanager.BeaconRulesTest.APP_UUID;
import static pl.selritia.androidmobill.beaconmanager.BeaconRulesTest.advert;
import static pl.selritia.androidmobill.beaconmanager.BeaconRulesTest.hear;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper.TicketsInspectionWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;

/** Buy and pay nearby: the points of sale that the phone's radio and position find, bought from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class BuyAndPayNearbyTest {
    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    /** The user comes back to the app from a system screen. */
    private static void comeBack(ActivityController<MainNavActivity> controller) {
        // Pausing and resuming makes the activity run its resume-time checks again, as after a
        // system screen. Idling lets whatever they post take effect.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the question that the app shows last with the given button. */
    private static AlertDialog answer(int button) {
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is returned so the caller can check later whether the same dialog is still
        // the latest one.
        return question;
    }

    @Test
    public void afterLocationPermissionAndBluetoothTheNearbyPointsAreListedAndATicketIsPaid() throws Exception {
        ActivityController<MainNavActivity> controller = AppDriver.logInAsNewUser();
        MainNavActivity main = controller.get();
        LocationManager location = main.getSystemService(LocationManager.class);
        // GPS starts off, so the first tap meets the question about location settings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_and_pay));

        // The question is declined.
        AlertDialog askLocation = answer(DialogInterface.BUTTON_NEGATIVE);
        comeBack(controller);
        // After coming back once, no new dialog has replaced the declined question.
        assertSame(askLocation, ShadowDialog.getLatestDialog());
        comeBack(controller);
        // On the next return the question is answered yes, and the app opens the system location
        // settings.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        comeBack(controller);

        // With GPS on, the app asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Takes one started activity off the queue, so the next read sees the Bluetooth request.
        shadowOf(main).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is made in the shadow and reported to the activity with request code 100,
        // followed by a return to the app.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        comeBack(controller);

        Intent askBluetooth = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, askBluetooth.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Once Bluetooth is on and the request returns RESULT_OK, the next resume starts the
        // beacon scan.
        shadowOf(main).receiveResult(askBluetooth, Activity.RESULT_OK, null);
        comeBack(controller);
        assertTrue(MyApplication.getApplication().getBeaconManager().isScanningInProgress());

        hear(advert("00000000000000000000000000000000", 1, 2001));
        // An advert under a UUID other than APP_UUID leaves the scan running, even after five
        // seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(MyApplication.getApplication().getBeaconManager().isScanningInProgress());
        // Three adverts under APP_UUID with major 1 and minors 2001, 2002 and 2999, plus the
        // position set below, lead to the four rows checked next.
        hear(advert(APP_UUID, 1, 2001));
        hear(advert(APP_UUID, 1, 2002));
        hear(advert(APP_UUID, 1, 2999));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.1101);
        here.setLongitude(17.0318);
        here.setAccuracy(20);
        shadowOf(location).simulateLocation(here);
        // A second of looper time lets the position update be handled before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.beaconRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("[Sprzedaż w aplikacji, Bilety online, Bilet jednorazowy, Ważny 20 minut, Normalny, Bilet normalny, 3,40 zł, Kup]", texts(item(list, 0)).toString());
        assertEquals("[MPK, Linia 4\nTramwaj 2001, Kup]", texts(item(list, 1)).toString());
        assertEquals("[Linia 145, Autobus 2002, Bilet miesięczny imienny, Ważny 30 dni, Normalny, Na wszystkie linie, 110,00 zł, Kup]", texts(item(list, 2)).toString());
        assertEquals("[Teatr Miejski, Rynek 5\nScena Główna, Kup]", texts(item(list, 3)).toString());

        tap(item(list, 2), "Kup");
        // Buying from the bus row opens the MPK ticket screen for that bus and that pass.
        waitUntil(() -> screen(main) instanceof TicketsMPKFragment);
        assertTrue(texts(screen(main).getView()).containsAll(Arrays.asList("Autobus 2002", "Bilet miesięczny imienny", "Kupuj i płać")));
        AppDriver.pressBack(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list is looked up again after returning, rather than reused from before.
        RecyclerView again = main.findViewById(R.id.beaconRecyclerView);
        waitUntil(() -> again.getAdapter().getItemCount() == 4);

        tap(item(again, 0), "Kup");
        // The activity stays paused while the payment runs and is resumed after it, as when the
        // payment screens cover the app.
        controller.pause();
        PaymentFlow.payStartedPayment(true);
        controller.resume();
        assertEquals(main.getString(R.string.buy_ticket_transaction_completed), ShadowToast.getTextOfLatestToast());
        // A paid ticket leads to the ticket inspection screen, whose list holds the single ticket
        // bought from row 0.
        assertTrue(screen(main) instanceof TicketsInspectionWrapperFragment);
        RecyclerView tickets = screen(main).getView().findViewById(R.id.recyclerViewViewTickets);
        waitUntil(() -> tickets.getAdapter().getItemCount() == 1);
        assertTrue(texts(item(tickets, 0)).containsAll(Arrays.asList("Bilet jednorazowy", "3,40 zł")));
    }
}
