/*
 * Checks that the payment manager's lookups return what the payment service serves. It covers the
 * language and currency lists in order, channels chosen by merchant, by ids and by payment type,
 * the last selected channel, an operation matched to a payment made on the page, and that
 * operation's status. Two bad requests must raise PaymentOperationException with a given process
 * result type. All steps sit in one method and share the manager singleton and the payment made
 * midway, so their order matters.
 */
package pl.syvelia.paymentsmobile.dotpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.MyApplication;
import pl.syvelia.paymentsmobile.dotpay.enums.PaymentType;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Currency;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Language;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;

@RunWith(RobolectricTestRunner.class)
public class PaymentLookupsTest {

    @Rule
    public final PaymentFlow flow = new PaymentFlow();

    @Test
    public void lookupsAnswerFromThePaymentService() throws Exception {
        // Called first, ahead of every lookup, so the manager works with the parameters it sets.
        MyApplication.setDotPayParameters();
        PaymentManager payments = PaymentManager.getInstance();
        List<String> languages = new ArrayList<>();
        for (Language language : payments.getLanguages()) {
            languages.add(language.getLang());
        }
        // Comparing the list's toString checks both the members and their order.
        assertEquals("[pl, en, cs, sk]", languages.toString());
        List<String> currencies = new ArrayList<>();
        for (Currency currency : payments.getCurrencies()) {
            currencies.add(currency.getCurrency());
        }
        assertEquals("[PLN, EUR, USD, GBP, CZK]", currencies.toString());

        // Eight channels are expected for this merchant at 12.50 PLN.
        assertEquals(8, payments.getChannels(PaymentFlow.MERCHANT, "12.50", "PLN").getChannels().size());
        // Lookup by channel ids: 11 and 73 must give these two names in this order.
        assertEquals("[Bank Nord, Bank transfer]", names(payments.getChannels(new int[]{11, 73})));
        assertEquals("[Cash at a partner shop, Post office]", names(payments.getChannels(new PaymentType[]{PaymentType.Cash})));
        // Storing 73 as the last selected method and then fetching channels again must make the
        // payment model's last selected channel Bank Nord.
        AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId("73");
        payments.getChannels(PaymentFlow.MERCHANT, "12.50", "PLN");
        assertEquals("Bank Nord", AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel().getName());

        // Makes a payment on the page for order-12 and keeps the answer; the operation found next
        // must carry the same number.
        JsonObject made = PaymentFlow.payOnPage("order-12");
        OperationTokenResult operation = payments.checkOperationTokenResult(PaymentFlow.MERCHANT, "15.0", "PLN", "order-12", "73");
        assertEquals(made.get("number").getAsString(), operation.getNumber());
        // The status is asked for in English and must be REJECTED.
        assertEquals(StateType.REJECTED, payments.getTransactionStatus(PaymentFlow.MERCHANT, operation.getToken(), operation.getNumber(), "en").getStateType());

        // An unknown account must fail with UNKNOWN_ACCOUNT; fail() catches the case where no
        // exception is thrown.
        try {
            payments.getChannels("123456", "12.50", "PLN");
            fail();
        } catch (PaymentOperationException e) {
            assertEquals(ProcessResultType.UNKNOWN_ACCOUNT, e.getProcessResultType());
        }
        // A token that does not go with the operation number must fail with OPERATION_NOT_FOUND.
        try {
            payments.getTransactionStatus(PaymentFlow.MERCHANT, "another payment's token", operation.getNumber(), "en");
            fail();
        } catch (PaymentOperationException e) {
            assertEquals(ProcessResultType.OPERATION_NOT_FOUND, e.getProcessResultType());
        }
    }

    /**
     * Joins the names in the order the lookup gave, e.g. "[Bank Nord, Bank transfer]", so one
     * string comparison checks them.
     */
    private static String names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel channel : channels) {
            names.add(channel.getName());
        }
        return names.toString();
    }
}
