/*
 * Works the saved card list in the card manager fragment with two registered cards. The list marks
 * the default with a star, tapping a card and confirming makes it default, and swiping a row hides
 * it with an undo on the snackbar. After a second swipe, the settings screen is closed and the
 * services run. The Visa must then be gone from the database, no default card left, the service no
 * longer reporting it registered, and one card in the manager's list. rows, row and swipe read and
 * drive the RecyclerView's laid-out children.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syvelia.paymentsmobile.dotpay.CardFlow.press;
import static pl.syvelia.paymentsmobile.dotpay.PaymentFlow.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.CardFlow;
import pl.syvelia.paymentsmobile.dotpay.PaymentFlow;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.utils.PaymentCardValidator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentFlow.Posting.class)
public class SavedCardManagerTest {

    @Rule
    public final CardFlow flow = new CardFlow();

    /**
     * The masked numbers the list shows for the two test cards.
     */
    private static final String VISA = "4111 **** **** 1111";
    private static final String MASTERCARD = "5500 **** **** 0004";

    @Test
    public void cardsAreListedMadeDefaultAfterConfirmingAndSwipedAwayWithUndoThenUnregistered() throws Exception {
        PaymentCardManagerFragment cards = flow.openCardManager();
        // With no card registered yet, the info text is shown.
        assertTrue(cards.getView().findViewById(R.id.cardInfoTv).isShown());
        // Keeps the Visa's id from the proxy answer for the database and service checks at the
        // end.
        String visaId = flow.registerCard("4111 1111 1111 1111", "12", "2031", "123").getAsJsonObject("credit_card_info").get("credit_card_id").getAsString();
        flow.registerCard("5500 0000 0000 0004", "6", "2032", "321");
        // After the main activity is cycled and the services run, the Mastercard, registered last,
        // must be first and starred.
        flow.main.pause().stop().restart().resume();
        CardFlow.runServices();
        assertEquals("[" + MASTERCARD + "*, " + VISA + "]", rows(cards).toString());

        // Tapping the Visa opens a confirmation with the set-default message; confirming moves the
        // star to it while the order stays.
        press(row(cards, VISA).findViewById(R.id.creditCardCv));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cards.getString(R.string.dpsdk_set_default_card), shadowOf(confirm).getMessage().toString());
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("[" + MASTERCARD + ", " + VISA + "*]", rows(cards).toString());

        // The swipe removes the Visa row at once; the snackbar's action brings it back, still
        // default.
        swipe(cards, VISA);
        assertEquals("[" + MASTERCARD + "]", rows(cards).toString());
        press(flow.main.get().findViewById(R.id.snackbar_action));
        assertEquals("[" + MASTERCARD + ", " + VISA + "*]", rows(cards).toString());
        // The second swipe is left in place; closing the settings screen and running the services
        // must then unregister the card.
        swipe(cards, VISA);
        AppDriver.tap(AppDriver.screen(flow.main.get()).getView(), flow.main.get().getString(pl.raldeza.androidmobill.R.string.payment_settings_close));
        CardFlow.runServices();
        waitFor(() -> AppSDK.getInstance().getDBHelper().getCreditCardInfo(visaId) == null);
        assertTrue(PaymentManager.getInstance().getDefaultPaymentCardId().isEmpty());
        // A channel lookup carrying the removed card's id in the extra map must show the card as
        // no longer registered.
        MerchantInformation visaNow = PaymentManager.getInstance().getChannels(PaymentFlow.MERCHANT, "10.0", "PLN", "en",
                PaymentManager.getInstance().getProperCreditCardCustomerId(), Collections.singletonMap("credit_card_id", visaId));
        assertTrue(!PaymentCardValidator.isCardRegistered(visaNow));
        assertEquals(1, PaymentManager.getInstance().getPaymentCardList().size());
    }

    /**
     * The masked numbers that the list shows, in order, the default card's with a star.
     */
    private static List<String> rows(PaymentCardManagerFragment cards) {
        // Idles the main looper first so pending updates are laid out before the children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = cards.getView().findViewById(R.id.creditCardsList);
        List<String> rows = new ArrayList<>();
        // Reads the RecyclerView's current child views, not its adapter, so only rows that are
        // laid out are listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A star is appended when the default image is shown, e.g. "5500 **** **** 0004*".
            rows.add(((TextView) row.findViewById(R.id.maskedNumTv)).getText()
                    + (row.findViewById(R.id.defaultCardImg).isShown() ? "*" : ""));
        }
        return rows;
    }

    private static View row(PaymentCardManagerFragment cards, String maskedNumber) {
        RecyclerView list = cards.getView().findViewById(R.id.creditCardsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.maskedNumTv)).getText().toString().equals(maskedNumber)) {
                return list.getChildAt(i);
            }
        }
        // Throws instead of returning null so a missing row fails with the masked number it looked
        // for.
        throw new AssertionError("No card " + maskedNumber);
    }

    /**
     * Drags the card's row sideways by half its width and lets go.
     */
    private static void swipe(PaymentCardManagerFragment cards, String maskedNumber) {
        View row = row(cards, maskedNumber);
        RecyclerView list = (RecyclerView) row.getParent();
        // The touch starts a quarter width in from the row's left edge, at mid-height.
        float x = row.getLeft() + row.getWidth() / 4f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart, and x moves a quarter width per step, capped at two steps,
            // so the up lands half a width from the down. For example, with left 0 and width 400,
            // the down is at 100, the moves at 200 and 300, and the up at 300.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, actions[i], x + Math.min(i, 2) * row.getWidth() / 4f, y, 0));
        }
        // Idles again so work the gesture posted has run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
