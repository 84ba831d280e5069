/*
 * Exercises DBHelper directly, under a plain Application so the app's own application class is not
 * used, with a helper opened before and closed after each test. A card flagged deleted must move
 * between the ACTIVE and DELETED lists and keep its stored fields until removed. A completed
 * server result must replace the interrupted row with the same control id, even when stored twice.
 * A favourite channel saved twice under one id must be kept once, with the later registration
 * date.
 */
package pl.syvelia.paymentsmobile.dotpay.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    private DBHelper db;

    @Before
    public void openDatabase() {
        // Built on Robolectric's application context; closeDatabase releases it after the test.
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void removedCardWaitsAsDeletedUntilUnregistered() throws Exception {
        // The card JSON has no cvv field; isCvvRequired must read false for it below.
        db.addCreditCardInfo(new Gson().fromJson("{\"credit_card_id\":\"c1\",\"masked_number\":\"4111 **** 1111\","
                + "\"unregister_url\":\"http://localhost:8090/unregister/\",\"brand\":{\"name\":\"Visa\"}}", CreditCardInfo.class));
        db.updateCreditCardInfo("c1", false);

        // Setting the delete flag hides the card from ACTIVE and lists it under DELETED, with
        // brand and unregister URL still readable.
        db.updateCardInfoWithDeleteValue(true, "c1");
        assertTrue(db.getCreditCardInfoList(CardState.ACTIVE).isEmpty());
        List<CreditCardInfo> deleted = db.getCreditCardInfoList(CardState.DELETED);
        assertEquals(1, deleted.size());
        assertEquals("Visa", deleted.get(0).getBrand().getName());
        assertFalse(deleted.get(0).isCvvRequired());
        assertEquals("http://localhost:8090/unregister/", db.getUnregisterUrl("c1"));

        // Clearing the flag brings the card back to ACTIVE; only removeCreditCardInfo drops the
        // row, after which the lookup returns null.
        db.updateCardInfoWithDeleteValue(false, "c1");
        assertEquals(1, db.getCreditCardInfoList(CardState.ACTIVE).size());
        db.removeCreditCardInfo("c1");
        assertEquals(null, db.getCreditCardInfo("c1"));
    }

    @Test
    public void serverResultReplacesTheInterruptedRowOfItsPayment() throws Exception {
        // An interrupted payment without transaction info, stored under control order-7, must be
        // the one row counted as missing data.
        PaymentResult interrupted = new PaymentResult();
        interrupted.setControl("order-7");
        interrupted.setStatus("new");
        interrupted.setIsTransactionInterrupted(true);
        interrupted.setHasTransactionInfo(false);
        db.updatePaymentResult(interrupted);
        assertEquals(1, db.getPaymentResultWithMissingData().size());

        String json = "{\"status\":\"completed\",\"number\":\"M1-1\",\"related_operations\":[{\"number\":\"M1-2\",\"status\":\"completed\"}]}";
        // The completed result is stored twice under the same control id; one row must remain,
        // COMPLETED, with its single related operation, and none left missing data.
        for (int i = 0; i < 2; i++) {
            PaymentResult completed = new Gson().fromJson(json, PaymentResult.class);
            completed.setControl("order-7");
            db.updatePaymentResult(completed);
        }

        List<PaymentResult> stored = db.getPaymentResult();
        assertEquals(1, stored.size());
        assertEquals(StateType.COMPLETED, stored.get(0).getStateType());
        assertEquals(1, stored.get(0).getRelated_operations().size());
        assertTrue(db.getPaymentResultWithMissingData().isEmpty());
    }

    @Test
    public void favouriteChannelIsKeptOncePerChannelId() throws Exception {
        // updateChannel and then addChannel with the same id 73 must leave one favourite, with the
        // second call's registration date, typed as a CHANNEL method.
        Channel channel = new Gson().fromJson("{\"id\":73,\"name\":\"Bank\"}", Channel.class);
        db.updateChannel(channel);
        Channel sameChannelAgain = new Gson().fromJson("{\"id\":73,\"name\":\"Bank\"}", Channel.class);
        sameChannelAgain.setRegistrationDate("2024-01-02T10:00:00");
        db.addChannel(sameChannelAgain);

        List<Channel> favourites = db.getFavoriteChannels();
        assertEquals(1, favourites.size());
        assertEquals("2024-01-02T10:00:00", favourites.get(0).getRegistrationDate());
        assertEquals(PaymentMethod.PaymentMethodType.CHANNEL, favourites.get(0).getPaymentMethodType());

        // Removing with the first Channel object must clear the only favourite.
        db.removeFavoriteChannel(channel);
        assertTrue(db.getFavoriteChannels().isEmpty());
    }
}
