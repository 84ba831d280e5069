/*
 * Checks two rules that the card features rely on. One test shows that values passed through
 * RSAEncrypt still come back from RSADecrypt after later encryptions, and that a stored security
 * code can be read back. The other follows PaymentManager's default card through three stages:
 * cards saved in the database, then cards supplied by the host through setExternalCreditCards,
 * then a new process started with CardFlow.newProcess. The test checks what the preferences keep
 * at each stage against what is held only in memory.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.CardFlow;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

/**
 * The rules under the card jobs: the stored CVV's encryption, and which card is the default.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    @Rule
    public final CardFlow flow = new CardFlow();

    @Test
    public void aStoredCvvDecryptsWithTheKeysKeptEvenAfterLaterEncryptions() throws Exception {
        PreferencesManager preferences = AppSDK.getInstance().getPreferencesManager();
        // Two encryptions are made before any decryption, so decrypting the first one afterwards
        // shows that the later encryption did not make the earlier value unreadable.
        String first = preferences.RSAEncrypt("123");
        String second = preferences.RSAEncrypt("4567");
        // The ciphertext differs from the input, so RSAEncrypt really changes the value.
        assertNotEquals("123", first);
        assertEquals("123", preferences.RSADecrypt(first));
        assertEquals("4567", preferences.RSADecrypt(second));
        // A code stored here comes back in plain form from getCreditStoreSecurityCode and makes
        // isOneClickCVVDataAvailable true.
        preferences.addCreditStoreSecurityCode("321");
        assertTrue(preferences.isOneClickCVVDataAvailable());
        assertEquals("321", preferences.getCreditStoreSecurityCode());
    }

    @Test
    public void savedDefaultsAreKeptAcrossStartsHostDefaultsOnlyInMemoryAndRemovingTheDefaultClearsIt() throws Exception {
        PaymentManager payments = PaymentManager.getInstance();
        // Two cards are saved in the database. The second has masked number 5500 **** **** 0004,
        // the same as host-2 below, which decides what the merged list shows.
        AppSDK.getInstance().getDBHelper().addCreditCardInfo(new CreditCardInfo("4111 **** **** 1111", "saved-1", "2026-01-02T10:00:00", false));
        AppSDK.getInstance().getDBHelper().addCreditCardInfo(new CreditCardInfo("5500 **** **** 0004", "saved-2", "2026-01-03T10:00:00", false));
        // Setting the default both keeps it in memory and writes it to the preferences, as the
        // next assertion reads.
        payments.setDefaultPaymentCard("saved-1");
        assertEquals("saved-1", AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard());
        assertTrue(payments.isOneClickDataAvailable());
        // Removing a card that is not the default leaves the default unchanged. Removing the
        // default clears the in-memory id and the stored preference alike, and one-click data then
        // reports unavailable.
        payments.removeDefaultCard("saved-2");
        assertEquals("saved-1", payments.getDefaultPaymentCardId());
        payments.removeDefaultCard("saved-1");
        assertTrue(payments.getDefaultPaymentCardId().isEmpty());
        assertTrue(AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard().isEmpty());
        assertFalse(payments.isOneClickDataAvailable());

        List<PaymentCardInfo> hostCards = new ArrayList<>(Arrays.asList(
                new PaymentCardInfo("host-1", "4000 **** **** 0002", "Visa", null, "2026-01-04T10:00:00", true),
                new PaymentCardInfo("host-2", "5500 **** **** 0004", "Mastercard", null, "2026-01-05T10:00:00", true)));
        // saved-2 is stored as the default before host cards arrive. Afterwards host-1 is the
        // default in memory, while the preference still holds saved-2.
        payments.setDefaultPaymentCard("saved-2");
        payments.setExternalCreditCards(hostCards, "host-customer");
        assertEquals("host-1", payments.getDefaultPaymentCardId());
        assertEquals("saved-2", AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard());
        // The host cards come first, followed by the saved cards. saved-2 is absent because host-2
        // has the same masked number.
        assertEquals("[host-1, host-2, saved-1]", ids(payments.getPaymentCardList()));
        // A host card answers with the host's customer id, while a saved card answers with some
        // other id.
        assertEquals("host-customer", payments.getProperCreditCardCustomerId("host-2"));
        assertNotEquals("host-customer", payments.getProperCreditCardCustomerId("saved-1"));
        // A null list with the extra true argument leaves no cards at all, so "[]" results.
        payments.setExternalCreditCards(null, "host-customer", true);
        assertEquals("[]", ids(payments.getPaymentCardList()));

        // In a new process the host cards are gone. The default saved-2 comes back from the
        // preferences, and both saved cards are listed in database order.
        CardFlow.newProcess();
        assertEquals("saved-2", PaymentManager.getInstance().getDefaultPaymentCardId());
        assertEquals("[saved-1, saved-2]", ids(PaymentManager.getInstance().getPaymentCardList()));
    }

    /**
     * Joins the cards' ids with List.toString in list order, giving "[a, b]", or "[]" for an empty
     * list.
     */
    private static String ids(List<PaymentCardInfo> cards) {
        List<String> ids = new ArrayList<>();
        for (PaymentCardInfo card : cards) {
            ids.add(card.getPaymentCardId());
        }
        return ids.toString();
    }
}
