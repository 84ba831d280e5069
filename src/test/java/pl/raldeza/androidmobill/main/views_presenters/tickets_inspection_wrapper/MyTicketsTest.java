/*
 * Robolectric test of the user's ticket list across devices. Two orders are placed through the
 * backend by the same phone's other device, and the older one is expired by rewriting its
 * valid_to. The app then logs in and lists them, buys a third ticket, and checks that ticket's
 * row, countdown and QR code. Flipping tabs must keep the counts, and expiring the bought ticket
 * moves it to the archive. order builds request bodies, expire edits backend data, showTab waits
 * for a tab's loaded count, and decode reads the QR bitmap with ZXing.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.item;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.texts;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;
import pl.selritia.androidmobill.dialogs.QRCodeDialogFragment;

/** My tickets: the current and archive tabs filled from the server, their counters, a ticket's QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {

    /** An order at MPK's online point, as the user's other phone sends it. */
    private static JsonObject order(String variant) {
        // Request body for the orders endpoint: the order object sits under "order" and is for
        // company 1, point 1, product "1", with one piece of the given variant.
        JsonObject order = new JsonObject();
        order.addProperty("company_id", 1);
        order.addProperty("pos_identifier", 1);
        order.addProperty("product_id", "1");
        order.addProperty("variant_identifier", variant);
        order.addProperty("quantity", 1);
        JsonObject body = new JsonObject();
        body.add("order", order);
        return body;
    }

    private static RecyclerView tickets(MainNavActivity main) {
        return screen(main).getView().findViewById(R.id.recyclerViewViewTickets);
    }

    @Test
    public void theTicketsBoughtHereAndElsewhereShowWithCountersAndTheirQrCode() throws Exception {
        // The account is made for this phone before the other device calls, so both orders belong
        // to the user the app logs in as.
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        AppDriver.callFromOtherDevice(phone, "POST", "api/v1/orders.php", order("S"));
        AppDriver.callFromOtherDevice(phone, "POST", "api/v1/orders.php", order("N"));
        // Orders are indexed newest first, so index 1 is the older order, variant S. Expiring it
        // puts it in the archive tab, tab 1.
        expire(email, 1);
        MainNavActivity main = AppDriver.logIn(phone).get();
        AppDriver.chooseInDrawer(main, R.string.nav_transaction_history);
        // The archive lists that one order, shown with its variant as Senior 70+.
        showTab(main, 1, 1);
        assertTrue(texts(item(tickets(main), 0)).contains("Senior 70+"));
        AppDriver.pressBack(main);

        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_and_pay));
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_by_hand));
        RecyclerView companies = main.findViewById(R.id.recyclerViewCompanies);
        waitUntil(() -> companies.getAdapter() != null);
        View mpk = item(companies, 0);
        tap(mpk, "MPK");
        tap(mpk, "Bilety online");
        waitUntil(() -> screen(main) instanceof TicketsMPKFragment && screen(main).getView() != null);
        ((Spinner) screen(main).getView().findViewById(R.id.spinnerVariants)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen(main).getView().findViewById(R.id.buttonBuy).performClick();
        waitUntil(() -> screen(main) instanceof TicketsInspectionWrapperFragment);
        // After the buy, the wrapper's list must hold one ticket before the row is read.
        waitUntil(() -> tickets(main).getAdapter().getItemCount() == 1);
        // Idling two seconds lets the row's countdown tick. Its text must match -00:19 followed by
        // seconds 00 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View ticket = item(tickets(main), 0);
        assertTrue(texts(ticket).containsAll(Arrays.asList("Bilet jednorazowy - Senior 70+ x1", "Bilety online")));
        assertTrue(texts(ticket).stream().anyMatch(text -> text.matches("-00:19:[0-5][0-9]")));
        ticket.findViewById(R.id.boughtTicketWrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The QR dialog belongs to the child fragment inside the wrapper's container and is found
        // by the tag qrcode_dialog_fragment, hence the two levels of child fragment managers.
        Fragment current = screen(main).getChildFragmentManager().findFragmentById(R.id.fragmentChildContainer);
        QRCodeDialogFragment qr = (QRCodeDialogFragment) current.getChildFragmentManager().findFragmentByTag("qrcode_dialog_fragment");
        AlertDialog dialog = (AlertDialog) qr.getDialog();
        assertEquals("Bilet jednorazowy", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ImageView code = (ImageView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // The bought ticket is the backend's newest order, index 0. Its qr_code string must equal
        // the text decoded from the dialog's bitmap.
        String bought = AppDriver.backend().orders(email).get(0).getAsJsonObject().get("qr_code").getAsString();
        assertEquals(bought, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        dialog.dismiss();

        // Switching between the tabs three times must leave each count unchanged, so reloading a
        // tab does not add rows.
        for (int i = 0; i < 3; i++) {
            showTab(main, 1, 1);
            showTab(main, 0, 1);
        }
        // Once the bought ticket expires, the archive holds two tickets and the current tab none.
        expire(email, 0);
        showTab(main, 1, 2);
        showTab(main, 0, 0);
    }

    /** Selects the tab; once it has the server's answer and read the stored tickets, it lists that many. */
    private static void showTab(MainNavActivity main, int tab, int count) {
        ((TabLayout) screen(main).getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for both the hidden progress bar and the count keeps a count left over from the
        // tab's earlier state from passing before the new load ends.
        waitUntil(() -> screen(main).getView().findViewById(R.id.progressBar).getVisibility() == View.GONE
                && tickets(main).getAdapter().getItemCount() == count);
    }

    /** Lets the user's order at that place, newest first, expire at the server. */
    private static void expire(String email, int index) {
        // valid_to becomes one minute (60000 ms) before now, written as ISO 8601 with milliseconds
        // and the zone offset, in Locale.US so the digits are ASCII.
        String past = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date(System.currentTimeMillis() - 60000));
        AppDriver.backend().orders(email).get(index).getAsJsonObject().addProperty("valid_to", past);
    }

    /** The text of the QR code in the picture, as a reader's camera sees it. */
    private static String decode(Bitmap picture) throws Exception {
        // Pixels are copied into an ARGB int array with a stride equal to the width.
        // RGBLuminanceSource turns them into grey levels and HybridBinarizer thresholds them. The
        // reader throws when it finds no code, which fails the test.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
