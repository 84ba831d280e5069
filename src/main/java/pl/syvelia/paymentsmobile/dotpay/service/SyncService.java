/*
 * Runs payment background jobs on an IntentService worker thread, one job per start intent, chosen
 * by an integer sync type stored in the intent. The static startService helpers build that intent,
 * and onHandleIntent dispatches it to one of five jobs: transaction-history sync, card
 * unregistration, channel-list fetch, or one of two card checks. Results reach listeners only
 * through EventBus events. Failures are reported as sticky SyncEvents with code 30 for
 * PaymentOperationException or 31 for NoConnectionException. Transaction sync always fills in
 * stored payments that lack token data first, then refreshes statuses only when the last refresh
 * is old enough.
 */
package pl.syvelia.paymentsmobile.dotpay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.AvailableChannelEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardAvailabilityEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentHistoryChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.RemoveEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.managers.ExternalCreditCardsManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

/**
 * Jobs queue and run one at a time on the IntentService worker thread, so the handlers below run
 * off the main thread and never overlap.
 */
public class SyncService extends IntentService {

    /**
     * Intent extra that holds the job type, one of the int constants below; an intent without it
     * is treated as SYNC_HISTORY_TRANSACTIONS.
     */
    public static final String PARAM_SYNC_TYPE = "pl.syvelia.dotpay.SYNC_TYPE";
    public static final String CHANNEL_INPUT_DATA = "channelInputData";
    public static final int SYNC_HISTORY_TRANSACTIONS = 1;
    public static final int REMOVE_CREDIT_CARDS = 2;
    public static final int GET_CHANNEL_LIST = 3;
    public static final int CHECK_CREDIT_CARD_AVAILABILITY = 4;
    public static final int QUERY_CREDIT_CARD_AVAILABILITY = 6;
    /**
     * Transactions older than this many days are left out of the status refresh in
     * checkTransactionResults.
     */
    public static final int NUMBER_OF_DAYS = 14;
    /**
     * Minimum age of the stored last-update time before performFullTransactionSync refreshes
     * transaction statuses again.
     */
    public static final int NUMBER_OF_MINUTES = 5;
    /**
     * Channel id whose presence in the merchant channel list makes getChannelList report one-click
     * as available.
     */
    private static final int ONE_CLICK_CHANNEL_ID = 248;
    private List<PaymentResult> paymentResultList;
    private String TAG = getClass().getName();

    public SyncService() {
        super(SyncService.class.getName());
    }

    public static void startService(Context c) {
        startService(c, SYNC_HISTORY_TRANSACTIONS, 0);
    }

    public static void startService(Context c, int t) {

        startService(c, t, 0);
    }

    /**
     * A null context is ignored silently. Only the type goes into the intent.
     */
    public static void startService(Context c, int t, int maxerrorRetryTime) {
        if (c != null) {
            Intent i = new Intent(c, SyncService.class);
            i.putExtra(PARAM_SYNC_TYPE, t);
            c.startService(i);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    protected void onHandleIntent(final Intent i) {

        // Type values without a case in this switch fall through with no work and no event.
        int type = i.getIntExtra(SyncService.PARAM_SYNC_TYPE, SYNC_HISTORY_TRANSACTIONS);
        ArrayList<String> creditCardIds;
        switch (type) {
            case SYNC_HISTORY_TRANSACTIONS:
                performFullTransactionSync();
                break;
            case REMOVE_CREDIT_CARDS:
                // REMOVE_CREDIT_CARDS needs a "credit_card_id" string list in the extras. A
                // missing list gives null, and the loop in unregisterCard then throws
                // NullPointerException.
                creditCardIds = (ArrayList<String>) i.getExtras().getStringArrayList("credit_card_id");
                removeCreditCards(creditCardIds);
                break;
            case GET_CHANNEL_LIST:
                getChannelList(i);
                break;
            case CHECK_CREDIT_CARD_AVAILABILITY:
                checkPaymentCardsAvailability(i);
                break;
            case QUERY_CREDIT_CARD_AVAILABILITY:
                verifyPaymentCards(i);
                break;
        }
    }

    /**
     * The intent must carry a CHANNEL_INPUT_DATA bundle with "merchant", "currency" and "language"
     * strings. If the bundle is absent, b is null and b.getString throws NullPointerException.
     */
    private void getChannelList(final Intent i) {
        Bundle b = i.getBundleExtra(CHANNEL_INPUT_DATA);
        String merchantId = b.getString("merchant");
        String currency = b.getString("currency");
        String language = b.getString("language");
        Bundle extras = i.getExtras();
        getChannelList(merchantId, currency, language);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The missing-data pass runs on every call, but the status refresh is throttled. SyncEvent 10
     * is posted before the refresh and 11 after it. PaymentHistoryChangedEvent is posted even if
     * every status request failed.
     */
    private void performFullTransactionSync() {
        checkTransactionWithMissingData();
        if (DateHelper.isOlderThanTime(AppSDK.getInstance().getPreferencesManager().getLastTimeUpdate(), NUMBER_OF_MINUTES)) {
            EventBus.getDefault().postSticky(new SyncEvent("", 10));
            checkTransactionResults();
            EventBus.getDefault().post(new PaymentHistoryChangedEvent());
            EventBus.getDefault().postSticky(new SyncEvent("", 11));
        }
    }

    /**
     * unregisterCard stops at the first id that throws. Cards earlier in the list stay
     * unregistered, and RemoveEvent is posted only when every id succeeds. Failures post no event.
     */
    public void removeCreditCards(ArrayList<String> creditCardIds) {
        try {
            unregisterCard(creditCardIds);
            EventBus.getDefault().post(new RemoveEvent());
        } catch (PaymentOperationException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only amount and card id come from the intent. Merchant, currency and language are read from
     * stored preferences, and the customer id is resolved per card by PaymentManager.
     */
    public void checkPaymentCardsAvailability(Intent intent) {
        Log.d(TAG, "checkPaymentCardsAvailability: ");
        String amount = intent.getStringExtra("amount");
        String creditCardId = intent.getStringExtra("credit_card_id");
        checkPaymentCardAvailability(AppSDK.getInstance().getPreferencesManager().getMerchant_Id(),
                amount,
                AppSDK.getInstance().getPreferencesManager().getCurrency(),
                AppSDK.getInstance().getPreferencesManager().getApplicationLanguage(),
                PaymentManager.getInstance().getProperCreditCardCustomerId(creditCardId),
                creditCardId);
    }

    private void unregisterCard(ArrayList<String> creditCardIds) throws PaymentOperationException, NoConnectionException {
        for (String id : creditCardIds) {
            PaymentManager.getInstance().unregisterPaymentCard(id);
        }
    }

    private void getChannelList(String marketId, String currency, String language) {
        try {
            // Requests the list with a fixed amount of "1.00", no customer id and no additional
            // info, because only the set of channels is needed here.
            MerchantInformation c = PaymentManager.getInstance().getChannels(marketId, "1.00", currency, language, null, new LinkedHashMap<>());
            boolean isOneClickAvailable = false;

            // The scan stops at the first channel with ONE_CLICK_CHANNEL_ID. All channels are sent
            // with the event either way.
            for (Channel channel : c.getChannels()) {
                if (channel.getId() == ONE_CLICK_CHANNEL_ID) {
                    isOneClickAvailable = true;
                    break;
                }
            }
            EventBus.getDefault().post(new AvailableChannelEvent(isOneClickAvailable, c.getChannels()));
        } catch (PaymentOperationException e) {
            e.printStackTrace();
            Log.d(TAG, "PaymentOperationException: errorCode" + e.getErrorCode());
            Log.d(TAG, "PaymentOperationException: details" + e.getDetails());
            Log.d(TAG, "PaymentOperationException: Message" + e.getMessage());
            // On either failure no AvailableChannelEvent is posted, so listeners must watch the
            // sticky SyncEvent codes instead.
            EventBus.getDefault().postSticky(new SyncEvent(e.getMessage(), 30));
        } catch (NoConnectionException e) {
            EventBus.getDefault().postSticky(new SyncEvent(e.getMessage(), 31));
            e.printStackTrace();
            Log.d(TAG, "NoConnectionException: " + e.getMessage());
        }
    }

    /**
     * Callers pass the stored currency as the parameter named channel. The credit_card_id entry in
     * the request lets the server answer for that specific card.
     */
    private void checkPaymentCardAvailability(String merchantId, String amount, String channel, String language, String customerId, String creditCardId) {
        try {
            MerchantInformation c = PaymentManager.getInstance().getChannels(merchantId, amount,
                    channel,
                    language,
                    customerId, buildAdditionalInfoWithCreditCardId(creditCardId));
            List<Form> forms = c.getForms();
            Form creditCardForm = findForm(forms);
            // Without a "credit_card" form, nothing is stored and no availability event is posted.
            if (creditCardForm == null) {
                return;
            }
            Collection<Field> fields = creditCardForm.getFields();
            PaymentCardValidationResponse response = validateCard(fields);
            boolean isCvvRequired = formRequiresCvv(creditCardForm);
            // The CVV flag is stored where the card lives: with ExternalCreditCardsManager for
            // external cards, otherwise in the database.
            if (ExternalCreditCardsManager.getInstance().isCreditCardExternal(creditCardId)) {
                updateExternalCreditCardInfoCvvRequired(creditCardId, isCvvRequired);
            } else {
                updateSavedCreditCardInfoCvvRequired(creditCardId, isCvvRequired);
            }
            // A form with both credit_card_number and credit_card_store fields reports the card as
            // DELETED. For example, a form with only credit_card_number reports ACTIVE.
            if (response.hasCreditCardNumber == true && response.hasCreditCardStore == true) {

                EventBus.getDefault().post(new PaymentCardAvailabilityEvent(CardState.DELETED));
            } else {
                EventBus.getDefault().post(new PaymentCardAvailabilityEvent(CardState.ACTIVE));
            }
        } catch (PaymentOperationException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    private void updateExternalCreditCardInfoCvvRequired(String creditCardId, boolean isCvvRequired) {
        ExternalCreditCardsManager.getInstance().updatePaymentCardInfoCvvRequired(creditCardId, isCvvRequired);
    }

    /**
     * A database error is only printed. The caller still posts its availability event.
     */
    private void updateSavedCreditCardInfoCvvRequired(String creditCardId, boolean isCvvRequired) {
        try {
            AppSDK.getInstance().getDBHelper().updateCreditCardInfo(creditCardId, isCvvRequired);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first field named credit_card_security_code decides the result, and its required value
     * must equal "true" ignoring case. For example, required "TRUE" gives true, "false" gives
     * false, and a form with no such field gives false.
     */
    private boolean formRequiresCvv(Form creditCardForm) {
        Collection<Field> fields = creditCardForm.getFields();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(("credit_card_security_code"))) {
                return field.getRequired().equalsIgnoreCase("true");
            }
        }
        return false;
    }

    public void verifyPaymentCards(Intent intent) {
        String amount = intent.getStringExtra("amount");
        String creditCardId = intent.getStringExtra("credit_card_id");
        verifyPaymentCard(AppSDK.getInstance().getPreferencesManager().getMerchant_Id(),
                amount,
                AppSDK.getInstance().getPreferencesManager().getCurrency(),
                AppSDK.getInstance().getPreferencesManager().getApplicationLanguage(),
                PaymentManager.getInstance().getProperCreditCardCustomerId(creditCardId),
                creditCardId);
    }

    /**
     * Uses the same request and form check as checkPaymentCardAvailability but stores no CVV flag.
     * It acts only when the credit_card form lacks the number or store field: it then posts
     * PaymentCardRegisteredEvent(ACTIVE) and calls stopSelf. When both fields are present, nothing
     * is posted.
     */
    private void verifyPaymentCard(String merchantId, String amount, String channel, String language, String customerId, String creditCardId) {
        try {
            MerchantInformation c = PaymentManager.getInstance().getChannels(merchantId, amount,
                    channel,
                    language,
                    customerId,
                    buildAdditionalInfoWithCreditCardId(creditCardId));
            List<Form> forms = c.getForms();
            Form creditCardForm = findForm(forms);
            if (creditCardForm == null) {
                return;
            }
            Collection<Field> fields = creditCardForm.getFields();
            PaymentCardValidationResponse response = validateCard(fields);
            if (response.hasCreditCardNumber == true && response.hasCreditCardStore == true) {

            } else {
                EventBus.getDefault().post(new PaymentCardRegisteredEvent(CardState.ACTIVE));
                stopSelf();
            }
        } catch (PaymentOperationException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent as the additional-info map of getChannels so the returned forms describe the given
     * card.
     */
    private Map<String, String> buildAdditionalInfoWithCreditCardId(String creditCardId) {
        Map<String, String> additionalInfos = new HashMap<>();
        additionalInfos.put("credit_card_id", creditCardId);
        return additionalInfos;
    }

    /**
     * The loop does not break, so when several forms are named "credit_card" (in any letter case),
     * the last one wins. An empty list gives null.
     */
    private Form findForm(List<Form> forms) {
        Form resultForm = null;
        for (Form form : forms) {
            if (form.getForm_name().equalsIgnoreCase("credit_card")) {
                resultForm = form;
            }
        }
        return resultForm;
    }

    /**
     * Both flags start false and are set independently by case-insensitive name matches. Fields
     * with other names are ignored.
     */
    private PaymentCardValidationResponse validateCard(Collection<Field> fields) {
        PaymentCardValidationResponse response = new PaymentCardValidationResponse();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("credit_card_number")) {
                response.hasCreditCardNumber = true;
            }
            if (field.getName().equalsIgnoreCase("credit_card_store")) {
                response.hasCreditCardStore = true;
            }
        }
        return response;
    }

    /**
     * Works in two passes. The first filters the stored transactions; the second refreshes each
     * remaining one from the server and merges it with its stored copy.
     */
    private void checkTransactionResults() {
        PaymentResult paymentResultRefresh;
        List<PaymentResult> transactionList = new ArrayList<>();
        List<PaymentResult> transactionListToCheckStatus = new ArrayList<>();

        // The list assigned just above is replaced by the loaded one.
        transactionList = PaymentManager.getInstance().loadTransactionList();

        for (PaymentResult paymentResult : transactionList) {

            final boolean isTransactionOlderThan14days = DateHelper.isOlderThanData(paymentResult,
                    NUMBER_OF_DAYS);
            final boolean canVerifyStatus = verifyTransactionStatus(paymentResult);

            // Only a transaction that is at most NUMBER_OF_DAYS old and not yet COMPLETED or
            // REJECTED is refreshed. For example, a 3-day-old pending payment is queued, while a
            // 3-day-old completed one is not.
            if (!isTransactionOlderThan14days && canVerifyStatus) {
                transactionListToCheckStatus.add(paymentResult);
            }
        }

        for (PaymentResult paymentResult : transactionListToCheckStatus) {

            // The stored copy must be placed in DataManager before the request, because
            // addMissingData reads it back from there to fill the refreshed result.
            AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);

            try {
                paymentResultRefresh = PaymentManager.getInstance().getTransactionStatus(paymentResult);
                addMissingData(paymentResultRefresh);
                addRefreshedPaymentResult(paymentResultRefresh);
            } catch (NoConnectionException e) {
                EventBus.getDefault().postSticky(new SyncEvent(e.getMessage(), 31));
                L.d(TAG + e.toString());
            } catch (PaymentOperationException e) {
                EventBus.getDefault().postSticky(new SyncEvent(e.getDetails(), 30));
                L.d(TAG + e.toString());
            }

        }

        // The update time is stored even when some or all refreshes failed, which starts a new
        // NUMBER_OF_MINUTES wait.
        AppSDK.getInstance().getPreferencesManager().setLastTimeUpdate(new Date().getTime());
    }

    /**
     * Fetches token, number and creation time for stored payments that lack them, then saves each
     * payment as complete and not interrupted. A failing payment is skipped and stays in the
     * missing-data set. A database error while loading the list aborts the whole step.
     */
    private void checkTransactionWithMissingData() {
        try {
            List<PaymentResult> transactionsList = AppSDK.getInstance().getDBHelper().getPaymentResultWithMissingData();
            OperationTokenResult tokenResult;

            for (PaymentResult payment : transactionsList) {

                try {
                    tokenResult = PaymentManager.getInstance().checkOperationTokenResult(payment.getRecipientId(),
                            payment.getStringAmount(),
                            payment.getCurrency(),
                            payment.getControl(),
                            payment.getChannel_id());

                    payment.setToken(tokenResult.getToken());
                    payment.setNumber(tokenResult.getNumber());
                    payment.setCreation_datetime(tokenResult.getCreation_datetime());
                    payment.setIsTransactionInterrupted(false);
                    payment.setHasTransactionInfo(true);

                    // The save depends on the configuration check in addRefreshedPaymentResult.
                    // When saving is off, the filled-in fields are not kept.
                    addRefreshedPaymentResult(payment);
                } catch (PaymentOperationException e) {
                    e.printStackTrace();
                } catch (NoConnectionException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only when Configuration.isSaveTransactionResultsMethod() is true; otherwise the call
     * does nothing. Database errors are logged and swallowed.
     */
    public void addRefreshedPaymentResult(PaymentResult paymentResult) {
        try {
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * COMPLETED and REJECTED are treated as final, so they are not checked again. Every other
     * state can be refreshed. A null state would throw NullPointerException at the switch.
     */
    private boolean verifyTransactionStatus(PaymentResult paymentResult) {
        final StateType stateType = paymentResult.getStateType();
        boolean canVerifyStatus = true;
        switch (stateType) {
            case COMPLETED:
            case REJECTED:
                canVerifyStatus = false;
                break;
            default:
                canVerifyStatus = true;
                break;
        }
        return canVerifyStatus;
    }

    /**
     * Copies local-only fields from the stored copy onto the server result. Control and recipient
     * id are copied only when non-empty. The language falls back to "pl" when the stored one is
     * null or empty; for example, a stored null language leaves the refreshed result with "pl".
     */
    private PaymentResult addMissingData(PaymentResult refreshedPaymentResult) {

        PaymentResult originalPaymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();

        if (!originalPaymentResult.getControl().equalsIgnoreCase("")) {
            refreshedPaymentResult.setControl(originalPaymentResult.getControl());
        }
        if (!originalPaymentResult.getRecipientId().equalsIgnoreCase("")) {
            refreshedPaymentResult.setRecipientId(originalPaymentResult.getRecipientId());
        }
        if (originalPaymentResult.getPaymentLanguage() != null && !originalPaymentResult.getPaymentLanguage().equalsIgnoreCase("")) {
            refreshedPaymentResult.setPaymentLanguage(originalPaymentResult.getPaymentLanguage());
        } else {
            refreshedPaymentResult.setPaymentLanguage("pl");
        }
        return refreshedPaymentResult;
    }

    /**
     * Records which card fields a credit_card form contains. Its private flags are readable by the
     * enclosing service because the class is nested inside it.
     */
    public class PaymentCardValidationResponse {
        private boolean hasCreditCardNumber = false;
        private boolean hasCreditCardStore = false;
    }
}
