package pl.syvelia.paymentsmobile.dotpay.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.WebViewProxyActivity;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.communication.UnregisterInvoker;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.enums.PaymentType;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegistrationEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ChannelFilterCallback;
import pl.syvelia.paymentsmobile.dotpay.events.DefaultCardChangedCallback;
import pl.syvelia.paymentsmobile.dotpay.events.ExternalCardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardAvailabilityEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.exeptions.ConnectionAnAvailableException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoSslConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NotFoundDefaultPaymentCardException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NotFoundPaymentCardException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.OneClickUnableException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassAuthorizationCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassPaymentCallback;
import pl.syvelia.paymentsmobile.dotpay.listener.OnReadCvvValue;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Country;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Currency;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Language;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.UnregisterData;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.ErrorUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.KeyboardHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.NetworkUtil;
import pl.syvelia.paymentsmobile.dotpay.utils.PaymentCardValidator;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.UUIDHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ValidatorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentManager {

    public static final String CHANNEL = "channel";
    /**
     * Sent as the unregister_type of every request body built by initUnregisterData.
     */
    private static final String UNREGISTER_TYPE = "unregister_for_seller_accout";
    /**
     * Created on first use by getInstance. The constructor registers with EventBus, so that first
     * getInstance call is also what subscribes the manager to result events.
     */
    private static PaymentManager instance;
    private final String TAG = getClass().getName();
    /**
     * Receives every payment result that onPaymentResultEvent handles. It is called without a null
     * check, so it must be set before a payment flow can post a result.
     */
    private PaymentManagerCallback paymentManagerCallback;
    /**
     * Set by registerPaymentCard and called without a null check when a CardRegistrationEvent
     * arrives. Only one registration callback is held; a second registration replaces the first.
     */
    private CardRegisteredCallback cardRegisteredCallback;
    /**
     * Activity captured by initialize and initPaymentModel. Later asynchronous steps use it as
     * their starting point: the error messages in initializeChannels, launchAppropriateView, and
     * the screens and service that launchAppropriateView starts. These steps act on whichever
     * activity started the latest flow.
     */
    private Activity context;
    /**
     * Optional. When set, initializeChannels passes the server's channel list through it before
     * storing. The synchronous getChannels overloads never apply it.
     */
    private ChannelFilterCallback channelFilterCallback;
    /**
     * In-memory default card id, read from the stored preference at construction.
     * setDefaultPaymentCard persists only saved-card ids, so an external default lives only here.
     * removeDefaultCard resets it to an empty string rather than null.
     */
    private String defaultCreditCardId;
    private MasterpassPaymentCallback masterpassPaymentCallback;
    /**
     * Target of authorizationCreateResult, which forwards to it without a null check.
     */
    private MasterpassAuthorizationCallback masterpassAuthorizationCallback;

    /**
     * Reads the persisted default card once, then subscribes to the default EventBus so that
     * onEventMainThread receives results posted to the bus.
     */
    private PaymentManager() {
        defaultCreditCardId = AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard();
        EventBus.getDefault().register(this);
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public void setPaymentManagerCallback(PaymentManagerCallback paymentManagerCallback) {
        this.paymentManagerCallback = paymentManagerCallback;
    }

    public MasterpassPaymentCallback getMasterpassPaymentCallback() {
        return masterpassPaymentCallback;
    }

    public void setMasterpassPaymentCallback(MasterpassPaymentCallback masterpassPaymentCallback) {
        this.masterpassPaymentCallback = masterpassPaymentCallback;
    }

    public MasterpassAuthorizationCallback getMasterpassAuthorizationCallback() {
        return masterpassAuthorizationCallback;
    }

    public void setMasterpassAuthorizationCallback(MasterpassAuthorizationCallback masterpassAuthorizationCallback) {
        this.masterpassAuthorizationCallback = masterpassAuthorizationCallback;
    }

    public ChannelFilterCallback getChannelFilterCallback() {
        return channelFilterCallback;
    }

    public void setChannelFilterCallback(ChannelFilterCallback channelFilterCallback) {
        this.channelFilterCallback = channelFilterCallback;
    }

    /**
     * Requires setMasterpassAuthorizationCallback to have been called first; the result is passed
     * straight through.
     */
    public void authorizationCreateResult(boolean authorizeResult) {
        masterpassAuthorizationCallback.authorizationCreateResult(authorizeResult);
    }

    /**
     * Opens PaymentActivity with the given authorization flag and masterpassAuthorizationDone set
     * to true. Unlike initPaymentForm, it leaves the calling activity running.
     */
    public void authorizeUserWithResult(boolean authorizeResult, Activity activity) {
        initPaymentFormWithArguments(activity, authorizeResult, true);
    }

    public void setOneClickEnabled(boolean enabled) {
        AppSDK.getInstance().getPreferencesManager().setOneClickEnabled(enabled);
    }

    public boolean isOneClickEnabled() {
        return AppSDK.getInstance().getPreferencesManager().getOneClickEnabled();
    }

    public boolean isOneClickDataAvailable() {
        return AppSDK.getInstance().getPreferencesManager().isOneClickDataAvailable();
    }

    /**
     * The callback is stored before the proxy activity starts, so the CardRegistrationEvent that
     * the registration produces finds it in onCardRegistrationEvent.
     */
    public void registerPaymentCard(Activity activity, String merchantId, String description, String currency, String language, PaymentCardData paymentCardData, CardRegisteredCallback callback) {
        cardRegisteredCallback = callback;
        initRegistrationCardData(activity, merchantId, description, currency, language, paymentCardData);
        initWebProxyActivity(activity);
    }

    /**
     * Also starts WebViewProxyActivity. All inputs travel in one Bundle under the paymentData
     * extra with process_type 2. The description argument is stored under the email key.
     */
    private void initRegistrationCardData(Activity activity, String merchantId, String description, String currency, String language, PaymentCardData paymentCardData) {
        Intent intent = new Intent(activity, WebViewProxyActivity.class);
        Bundle info = new Bundle();
        info.putParcelable("paymentCardData", paymentCardData);
        info.putString("merchant_id", merchantId);
        info.putString("currency", currency);
        info.putString("language", language);
        info.putString("email", description);
        info.putInt("process_type", 2);
        intent.putExtra("paymentData", info);
        activity.startActivity(intent);
    }

    /**
     * Only applies the left-to-right transition through AnimationHelper; initRegistrationCardData
     * has already started the activity.
     */
    private void initWebProxyActivity(Activity activity) {
        AnimationHelper.startAnimatedActivity(activity, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }

    /**
     * Removes the card from the store its type names, then clears it as the last-selected method
     * and as the default. A card whose type is neither SAVED nor EXTERNAL is removed from no store
     * but still loses those two references.
     */
    public void removeCreditCard(PaymentCardInfo paymentCardInfo) {
        switch (paymentCardInfo.getPaymentCardType()) {
            case SAVED:
                removeSavedCreditCard(paymentCardInfo.getPaymentCardId());
                break;
            case EXTERNAL:
                removeExternalCreditCard(paymentCardInfo);
                break;
        }
        removeLastSelectedPaymentMethodID(paymentCardInfo.getPaymentCardId());
        removeDefaultCard(paymentCardInfo.getPaymentCardId());
    }

    /**
     * Used when only the id is known. It removes the id from both the saved-card table and the
     * external list, then clears it as the last-selected method.
     */
    private void removeCreditCard(String paymentCardId) {
        removeSavedCreditCard(paymentCardId);
        removeExternalCreditCard(paymentCardId);
        removeLastSelectedPaymentMethodID(paymentCardId);
    }

    /**
     * A database error is only printed, so the caller cannot tell whether the card row was
     * deleted.
     */
    private void removeSavedCreditCard(String paymentCardId) {
        try {
            AppSDK.getInstance().getDBHelper().removeCreditCardInfo(paymentCardId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void removeExternalCreditCard(PaymentCardInfo paymentCardInfo) {
        ExternalCreditCardsManager.getInstance().removeCreditCard(paymentCardInfo);
    }

    private void removeExternalCreditCard(String paymentCardId) {
        ExternalCreditCardsManager.getInstance().removeCreditCard(paymentCardId);
    }

    /**
     * Compares ignoring case, and the stored id must not be null. When the removed card was the
     * last-selected method, the selection falls back to a CHANNEL entry with id "248", so the next
     * flow reopens that channel instead of a missing card.
     */
    private void removeLastSelectedPaymentMethodID(String paymentCardId) {
        if (AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId().equalsIgnoreCase(paymentCardId)) {
            AppSDK.getInstance().getPreferencesManager().removePaymentMethodId();
            // default channel type and channel id
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
            AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId(Integer.toString(248));
        }
    }

    /**
     * Called after a successful unregister to point the model's last-selected channel at channel
     * 248.
     */
    private void updatePaymentModel() {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        initPaymentModelWithChannel(paymentModel);
    }

    /**
     * Takes the first model channel with id 248. The model's channel list must contain it;
     * otherwise get(0) throws IndexOutOfBoundsException.
     */
    private void initPaymentModelWithChannel(PaymentModel paymentModel) {
        List<Channel> channels = getChannels(new int[]{248});
        Channel channelCC = channels.get(0);
        paymentModel.setLast_selected_channel(channelCC);
    }

    /**
     * The parameter holds a card id. The stored preference is cleared only for a saved card that
     * matches it ignoring case. The in-memory id is cleared for any matching card, external ones
     * included, and getDefaultPaymentCard treats the resulting empty string as no default.
     */
    public void removeDefaultCard(String channel) {
        if (!ExternalCreditCardsManager.getInstance().isCreditCardExternal(channel) && channel.equalsIgnoreCase(AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard())) {
            AppSDK.getInstance().getPreferencesManager().removeDefaultPaymentCard();
        }
        if (channel.equalsIgnoreCase(defaultCreditCardId))
            defaultCreditCardId = "";

    }

    private PaymentMethod getPaymentMethodWithLatestDate() {
        PaymentMethod paymentMethod = null;
        List<PaymentMethod> methods = loadFavoriteMethodsType();
        sortList(methods);
        if (!methods.isEmpty()) {
            paymentMethod = methods.get(methods.size() - 1);
        }
        return paymentMethod;
    }

    private void sortList(List<PaymentMethod> methods) {
        Collections.sort(methods, DateHelper.METHOD_PAYMENTS_COMPARATOR);
    }

    private List<PaymentMethod> loadFavoriteMethodsType() {
        List<PaymentMethod> paymentMethods = new ArrayList<>();
        List<Channel> bankAccounts = loadFavoriteChannels();
        paymentMethods.addAll(bankAccounts);
        List<PaymentCardInfo> creditCards = loadCreditCards();
        paymentMethods.addAll(creditCards);
        return paymentMethods;
    }

    private List<PaymentCardInfo> loadCreditCards() {
        return getInstance().getPaymentCardList();
    }

    private List<Channel> loadFavoriteChannels() {
        return getInstance().getListOfFavoriteChannels();
    }

    /**
     * Runs synchronously. The request body is built first, then the unregister URL is looked up.
     * When that URL is empty, as for an external card or after a database error, the method
     * returns without contacting the server or removing anything. Connectivity is checked only
     * after that. On success the card is removed from both stores and the model's last-selected
     * channel is reset. A failed response goes through handleErrorCode, which may return without
     * throwing.
     */
    public void unregisterPaymentCard(String paymentCardId) throws PaymentOperationException, NoConnectionException {
        UnregisterData unregisterData = initUnregisterData(paymentCardId);
        // The empty string is the fallback returned when no URL is found.
        String unregisterUrl = getUnregisterUrl(paymentCardId, "");
        if (StringHelper.isNullOrEmpty(unregisterUrl)) return;
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        // The invoker is obtained for the URL stored with this card's saved row.
        Response<Void> response = UnregisterInvoker.getInstance(unregisterUrl).unregisterCard(unregisterData);
        if (response.isSuccessful()) {
            response.body();
            removeCreditCard(paymentCardId);
            updatePaymentModel();
        } else {
            handleErrorCode(response);
        }
    }

    /**
     * The customer id follows the card: an external card gets the external customer id, a saved
     * card the locally generated one. The merchant id comes from preferences, written by
     * initialize, initPaymentModel or payment.
     */
    @NonNull
    private UnregisterData initUnregisterData(String paymentCardId) {
        UnregisterData unregisterData = new UnregisterData();
        unregisterData.setCredit_card_id(paymentCardId);
        unregisterData.setCredit_card_customer_id(getProperCreditCardCustomerId(paymentCardId));
        unregisterData.setId(AppSDK.getInstance().getPreferencesManager().getMerchant_Id());
        unregisterData.setUnregister_type(UNREGISTER_TYPE);
        return unregisterData;
    }

    /**
     * The database is consulted only for non-external cards. For external cards, and when the
     * query fails, the passed-in default comes back unchanged.
     */
    private String getUnregisterUrl(String paymentCardId, String unregisterUrl) {
        if (!ExternalCreditCardsManager.getInstance().isCreditCardExternal(paymentCardId)) {
            try {
                unregisterUrl = AppSDK.getInstance().getDBHelper().getUnregisterUrl(paymentCardId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return unregisterUrl;
    }

    /**
     * Builds a fresh list on each call: external cards first, then active saved cards unless the
     * external manager asks to ignore them. Saved cards come second and are skipped on a matching
     * masked number, so an external card wins over a saved card with the same masked number.
     */
    public List<PaymentCardInfo> getPaymentCardList() {
        List<PaymentCardInfo> creditCards = new ArrayList<>();
        addExternalCreditCards(creditCards);
        if (!ExternalCreditCardsManager.getInstance().shouldIgnoreSavedCreditCards()) {
            addSavedCreditCards(creditCards);
        }
        return creditCards;
    }

    /**
     * Only ACTIVE rows are read. The duplicate check runs against the growing list, so two saved
     * rows with the same masked number also collapse to the first. Example: external "**** 1234"
     * plus saved "**** 1234" and "**** 5678" yields the external card and "**** 5678". On a
     * database error the list keeps whatever was added before the failure.
     */
    private void addSavedCreditCards(List<PaymentCardInfo> creditCards) {
        List<CreditCardInfo> creditCardInfos = null;
        try {
            creditCardInfos = AppSDK.getInstance().getDBHelper().getCreditCardInfoList(DBHelper.CardState.ACTIVE);
            for (CreditCardInfo creditCardInfo : creditCardInfos) {
                if (!checkIfListContainsCard(creditCards, creditCardInfo.getMaskedNumber())) {
                    creditCards.add(convertToCreditCard(creditCardInfo));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive comparison of masked numbers.
     */
    private boolean checkIfListContainsCard(List<PaymentCardInfo> paymentCardInfos, String maskedNumber) {
        for (PaymentCardInfo paymentCardInfo : paymentCardInfos) {
            if (paymentCardInfo.getMaskedNumber().equals(maskedNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null external list is treated as no external cards.
     */
    private void addExternalCreditCards(List<PaymentCardInfo> creditCards) {
        List<PaymentCardInfo> externalCreditCards = ExternalCreditCardsManager.getInstance().getCreditCards();
        if (externalCreditCards != null) {
            creditCards.addAll(externalCreditCards);
        }
    }

    /**
     * Returns an empty list when the database query fails.
     */
    public List<Channel> getListOfFavoriteChannels() {
        List<Channel> channels = new ArrayList<Channel>();
        try {
            channels = AppSDK.getInstance().getDBHelper().getFavoriteChannels();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return channels;
    }

    private PaymentCardInfo convertToCreditCard(CreditCardInfo creditCardInfo) {
        return CreditCardInfoDataMapper.transform(creditCardInfo);
    }

    /**
     * Synchronous. Throws NoConnectionException before any request when offline. The server list
     * is filtered by initLanguageList. A failed response either throws from handleErrorCode or
     * leaves the list empty.
     */
    public List<Language> getLanguages() throws PaymentOperationException, NoConnectionException {
        List<Language> languages = new ArrayList<Language>();
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        Response<List<Language>> languageListResponse = getLanguageListResponse();
        if (languageListResponse.isSuccessful()) {
            initLanguageList(languageListResponse.body(), languages);
        } else {
            handleErrorCode(languageListResponse);
        }
        return languages;
    }

    /**
     * Synchronous. Moves PLN to the front, and the other currencies follow in the server's order.
     */
    public List<Currency> getCurrencies() throws PaymentOperationException, NoConnectionException {
        List<Currency> currencies = new ArrayList<Currency>();
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        Response<List<Currency>> response = DotPayInvoker.getInstance().getCurrencies();
        if (response.isSuccessful()) {
            Currency PLN = null;
            // A PLN entry from the server is not kept: a new Currency carrying only the code takes
            // its place, so other fields of that entry are dropped. If the server lists PLN twice,
            // one PLN object remains.
            for (Currency currency : response.body()) {
                if (currency.getCurrency().equalsIgnoreCase("PLN")) {
                    PLN = new Currency();
                    PLN.setCurrency("PLN");
                } else {
                    currencies.add(currency);
                }
            }
            currencies.add(0, PLN);
        } else {
            handleErrorCode(response);
        }
        return currencies;
    }

    /**
     * Synchronous check of an operation token. Returns null when the response fails and its error
     * body does not parse.
     */
    public OperationTokenResult checkOperationTokenResult(String recipientId, String amount, String currency, String language, String control) throws PaymentOperationException, NoConnectionException {
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        OperationTokenResult result = null;
        Response<OperationTokenResult> response = DotPayInvoker.getInstance().checkOperationToken(recipientId, amount, currency, language, control);
        if (response.isSuccessful()) {
            result = response.body();
        } else {
            handleErrorCode(response);
        }
        return result;
    }

    /**
     * Pulls the recipient id, token, number and language out of an earlier PaymentResult, then
     * behaves like the four-string overload below.
     */
    public PaymentResult getTransactionStatus(PaymentResult paymentResult) throws PaymentOperationException, NoConnectionException {
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        PaymentResult result = null;
        Response<PaymentResult> response = DotPayInvoker.getInstance().checkTransactionResult(paymentResult.getRecipientId(), paymentResult.getToken(), paymentResult.getNumber(), paymentResult.getPaymentLanguage());
        if (response.isSuccessful()) {
            result = response.body();
        } else {
            handleErrorCode(response);
        }
        return result;
    }

    /**
     * Synchronous. Throws when offline, returns the server body on success, and returns null when
     * the error body cannot be parsed into an ErrorCode.
     */
    public PaymentResult getTransactionStatus(String recipientId, String token, String number, String paymentLanguage) throws PaymentOperationException, NoConnectionException {
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        PaymentResult result = null;
        Response<PaymentResult> response = DotPayInvoker.getInstance().checkTransactionResult(recipientId, token, number, paymentLanguage);
        if (response.isSuccessful()) {
            result = response.body();
        } else {
            handleErrorCode(response);
        }
        return result;
    }

    /**
     * Keeps the server's order and only the codes that equal pl, en, cs or sk exactly. Matching is
     * case-sensitive, so "PL" would be dropped.
     */
    private void initLanguageList(List<Language> body, List<Language> languageList) {
        List<String> allowedLangs = Arrays.asList("pl", "en", "cs", "sk");
        for (Language language : body) {
            if (allowedLangs.contains(language.getLang())) {
                languageList.add(language);
            }
        }
    }

    private Response<List<Language>> getLanguageListResponse() throws NoSslConnectionException {
        return DotPayInvoker.getInstance().getLanguages();
    }

    /**
     * Throws only when the error body parses into an ErrorCode, with the numeric code turned into a
     * string. Otherwise it returns normally, and callers return their default value (null or an
     * empty list).
     */
    private void handleErrorCode(Response<?> response) throws PaymentOperationException {
        ErrorCode apiError = ErrorUtils.parseError(response);
        if (apiError != null) {
            throw (new PaymentOperationException(apiError.getDetail(), String.valueOf(apiError.getErrorCode())));
        }
    }

    public List<Channel> getChannels() {
        return AppSDK.getInstance().getDataManager().getPaymentModel().getChannels();
    }

    /**
     * The result follows the model's channel order, not the order of the ids. A channel is added
     * once per equal entry in the array, so ids {248, 248} add that channel twice; an empty array
     * gives an empty list.
     */
    public List<Channel> getChannels(int[] channelsIds) {
        List<Channel> channels = new ArrayList<Channel>();
        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
            for (int i = 0; i < channelsIds.length; i++) {
                if (channel.getId() == channelsIds[i]) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    /**
     * Splits the model's channels on their is_offline flag.
     */
    public List<Channel> getChannels(boolean isOffline) {
        List<Channel> channels = new ArrayList<Channel>();
        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
            if (channel.is_offline == isOffline) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /**
     * Same matching as the id overload, by PaymentType identity; a type repeated in the array adds
     * a channel more than once.
     */
    public List<Channel> getChannels(PaymentType[] paymentTypes) {
        List<Channel> channels = new ArrayList<Channel>();
        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
            for (int i = 0; i < paymentTypes.length; i++) {
                if (channel.getPaymentType() == paymentTypes[i]) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    /**
     * Uses the in-memory default id, not the preference. A null or empty id throws. Otherwise the
     * card is looked up in the saved-card table and mapped; getCreditCardInfo yields null when the
     * query fails.
     */
    public PaymentCardInfo getDefaultPaymentCard() throws NotFoundDefaultPaymentCardException {
        String defaultPaymentCardId = getDefaultPaymentCardId();
        if (StringHelper.isNullOrEmpty(defaultPaymentCardId)) {
            throw new NotFoundDefaultPaymentCardException();
        } else {
            return CreditCardInfoDataMapper.transform(getCreditCardInfo(defaultPaymentCardId));
        }
    }

    public String getDefaultPaymentCardId() {
        return defaultCreditCardId;
    }

    /**
     * Only non-external ids are persisted. An external id is kept in memory only, and the
     * constructor restores the default from the preference alone.
     */
    public void setDefaultPaymentCard(String defaultCreditCardId) {
        if (!ExternalCreditCardsManager.getInstance().isCreditCardExternal(defaultCreditCardId)) {
            AppSDK.getInstance().getPreferencesManager().setDefaultPaymentCard(defaultCreditCardId);
        }
        this.defaultCreditCardId = defaultCreditCardId;
    }

    /**
     * Records the chosen method first, so setLastSelectedChannel below reads back this choice. A
     * channel gets a new stored date and becomes the model's channel; a card gets a new date and
     * the model is set to channel 248. The remembered selection is then applied when configured.
     * Id 250 opens MasterpassActivity and any other id opens PaymentActivity; both paths finish
     * the calling activity.
     */
    public void initialPaymentForm(Activity activity, PaymentMethod paymentMethod) {
        storeLastSelectedMethodIdAndType(paymentMethod);
        // Also saves the language as the last selected channel language, which setInitialStep
        // compares on the next flow.
        String language = getAplicationLanguage();
        switch (paymentMethod.getPaymentMethodType()) {
            case CHANNEL:
                updateLastSelectedChannel(paymentMethod);
                AppSDK.getInstance().getDataManager().getPaymentModel().setChannel(language, paymentMethod.getId());
                break;
            case CARD:
                updateLastSelectedCreditCardInfo(paymentMethod);
                AppSDK.getInstance().getDataManager().getPaymentModel().setChannel(language, 248);
                break;
        }
        setLastSelectedChannel(AppSDK.getInstance().getDataManager().getPaymentModel());
        if (paymentMethod.getId() != 250) {
            initPaymentForm(activity);
        } else {
            initMasterpassForm(activity, true);
        }
    }

    /**
     * Finishes the caller before applying the transition, so the chooser does not stay on the back
     * stack.
     */
    private void initPaymentForm(Activity activity) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        activity.startActivity(intent);
        activity.finish();
        AnimationHelper.startAnimatedActivity(activity, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }

    private void initPaymentFormWithArguments(Activity activity, boolean isAuthorized, boolean authorizationDone) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("isAuthorize", isAuthorized);
        intent.putExtra("masterpassAuthorizationDone", authorizationDone);
        activity.startActivity(intent);
        AnimationHelper.startAnimatedActivity(activity, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }

    /**
     * isFinished decides whether the caller is finished. initialPaymentForm passes true;
     * launchAppropriateView passes false, so the activity that called initialize remains.
     */
    private void initMasterpassForm(Activity activity, boolean isFinished) {
        Intent intent = new Intent(activity, MasterpassActivity.class);
        activity.startActivity(intent);
        if (isFinished) {
            activity.finish();
        }
    }

    /**
     * Only called for CHANNEL methods, whose objects must be Channel instances for the cast. The
     * new registration date is set on the object and written to the database. On a database error
     * the date change stays only in memory.
     */
    private void updateLastSelectedChannel(PaymentMethod paymentMethod) {
        try {
            paymentMethod.setRegistrationDate(DateHelper.generateDate());
            AppSDK.getInstance().getDBHelper().updateChannel((Channel) paymentMethod);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called for CARD methods, whose objects must be PaymentCardInfo instances. The new date
     * is set on the object, then passed to the card stores by the switch below.
     */
    private void updateLastSelectedCreditCardInfo(PaymentMethod paymentMethod) {
        PaymentCardInfo paymentCardInfo = (PaymentCardInfo) paymentMethod;
        paymentMethod.setRegistrationDate(DateHelper.generateDate());
        switch (paymentCardInfo.getPaymentCardType()) {
            case SAVED:
                updateLastSelectedSavedCreditCardInfo(paymentCardInfo.getPaymentCardId());
            case EXTERNAL:
                updateLastSelectedExternalCreditCardInfo(paymentCardInfo.getPaymentCardId());
                break;
        }
    }

    private void updateLastSelectedSavedCreditCardInfo(String paymentCardId) {
        try {
            AppSDK.getInstance().getDBHelper().updateCreditCardInfo(paymentCardId, DateHelper.generateDate());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void updateLastSelectedExternalCreditCardInfo(String paymentCardId) {
        ExternalCreditCardsManager.getInstance().updatePaymentCardInfoDate(paymentCardId, DateHelper.generateDate());
    }

    /**
     * Reads the application language, records it as the last selected channel language for
     * setInitialStep, and returns it.
     */
    private String getAplicationLanguage() {
        String language = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        AppSDK.getInstance().getPreferencesManager().setLastSelectedChannelLanguage(language);
        return AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
    }

    /**
     * Stores the method's string id from getMethodId together with its type.
     * setLastSelectedPaymentMethod later parses this id as an int for CHANNEL entries.
     */
    private void storeLastSelectedMethodIdAndType(PaymentMethod paymentMethod) {
        AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(paymentMethod.getPaymentMethodType());
        AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId(paymentMethod.getMethodId());
    }

    /**
     * Database errors are logged and swallowed.
     */
    public void deleteRelatedOperation(PaymentResult paymentResult) {
        try {
            AppSDK.getInstance().getDBHelper().deletePaymentResult(paymentResult);
        } catch (SQLException e) {
            L.d("Sql error - >: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty list when the configuration turns loading off or the query fails.
     */
    public List<PaymentResult> loadTransactionList() {
        List<PaymentResult> transactionsList = new ArrayList<>();
        if (Configuration.isLoadTransactionResultsMethod()) {
            try {
                transactionsList = AppSDK.getInstance().getDBHelper().getPaymentResult();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return transactionsList;
    }

    public void setApplicationLanguage(String language) {
        AppSDK.getInstance().getPreferencesManager().setApplicationLanguage(language);
    }

    public String getApplicationLanguage() {
        return AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
    }

    /**
     * setInitialStep compares this value with the stored version. Changing it sends the next flow
     * that has a remembered method to the channel list.
     */
    public void setApplicationVersion(String applicationVersion) {
        AppSDK.getInstance().getPreferencesManager().setApplicationVersion(applicationVersion);
    }

    public String getApplicationVersion() {
        return AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
    }

    /**
     * Checks run in order: one-click disabled throws first, then connectivity. When not connected
     * a CONNECTION_ERROR event is posted instead. The model and the merchant id preference
     * are overwritten before the card check, so a call that then throws still replaces them. The
     * payment itself continues asynchronously, and its outcome arrives as EventBus events.
     */
    public void oneClickPayment(Activity activity, PaymentInformation paymentInformation) throws NotFoundPaymentCardException, NotFoundDefaultPaymentCardException, OneClickUnableException {
        try {
            if (!PaymentManager.getInstance().isOneClickEnabled()) {
                throw new OneClickUnableException(activity.getString(R.string.dpsdk_one_click_unable_message));
            }
            // A false result skips the whole block: no model update, no exception and no event.
            if (NetworkUtil.isConnected(activity)) {
                String paymentCardId = getDefaultPaymentCardId();
                // The customer id is derived from the default card id. If that card is in the card
                // list, the external id is used for an external card and the saved id for a saved
                // one; otherwise getProperCreditCardCustomerId() picks the id.
                initPaymentModel(activity, paymentInformation, getProperCreditCardCustomerId(paymentCardId));
                // No default card: an empty card list throws NotFoundPaymentCardException, and a
                // non-empty one throws NotFoundDefaultPaymentCardException.
                if (StringHelper.isNullOrEmpty(paymentCardId)) {
                    if (getPaymentCardList().isEmpty()) {
                        throw new NotFoundPaymentCardException(activity.getString(R.string.dpsdk_lack_of_payment_cards_message));
                    }
                    throw new NotFoundDefaultPaymentCardException(activity.getString(R.string.dpsdk_lack_of_default_payment_card));
                }
                PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
                // Puts credit_card_id into the model's additional information, which
                // validateAndPay then sends with the channel request.
                addCreditCardId(paymentModel, paymentCardId);
                validateAndPay(activity, AppSDK.getInstance().getPreferencesManager().getMerchant_Id(), paymentModel.getStringAmount(), paymentModel.getCurrency(), paymentModel.getLanguage(),
                        paymentModel.getCredit_card_customer_id(), paymentCardId, paymentModel.getAdditionalInformation());
            }
        } catch (ConnectionAnAvailableException e) {
            EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(ProcessResult.CONNECTION_ERROR, activity.getString(R.string.dpsdk_error_connection_message))));
        }
    }

    /**
     * The model's additional-information map must be non-null, since it is written in place.
     */
    private void addCreditCardId(PaymentModel paymentModel, String paymentCardId) {
        paymentModel.getAdditionalInformation().put("credit_card_id", paymentCardId);
    }

    /**
     * Asynchronous pre-payment check. It fetches merchant information for the card's customer id,
     * and the body tells whether the card is still registered and whether a CVV is required. Any
     * non-2xx response posts CONNECTION_ERROR without reading the error body. A transport failure
     * posts CONNECTION_ERROR, with an SSL-specific message when the cause is an SSLException.
     */
    private void validateAndPay(final Activity context, String merchantID, String amount, String currency, String language, String creditCardCustomerId, String paymentCardId, Map<String, String> additionalInformation) {
        DotPayInvoker.getInstance().getInternalChannels(merchantID, amount, currency, language, creditCardCustomerId, additionalInformation).enqueue(new Callback<MerchantInformation>() {
            @Override
            public void onResponse(Call<MerchantInformation> call, Response<MerchantInformation> response) {
                if (response.isSuccessful()) {
                    MerchantInformation merchantInformation = response.body();
                    handleValidationResult(merchantInformation, paymentCardId, context);
                } else {
                    EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message))));
                }
            }

            @Override
            public void onFailure(Call<MerchantInformation> call, Throwable t) {
                int msg = (t instanceof SSLException) ? R.string.dpsdk_error_ssl_connection_message : R.string.dpsdk_error_connection_message;
                EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(msg))));
            }
        });
    }

    /**
     * Three outcomes. A registered card that needs a CVV opens the CVV dialog. A registered card
     * without a CVV goes straight to payWithCard. An unregistered card is removed locally from
     * both stores, and UNREGISTERED_PAYMENT_CARD is posted. A null body is passed on to
     * PaymentCardValidator unchanged.
     */
    private void handleValidationResult(MerchantInformation merchantInformation, String paymentCardId, Activity activity) {
        if (PaymentCardValidator.isCardRegistered(merchantInformation)) {
            if (PaymentCardValidator.isCVVRequired(merchantInformation)) {
                showCvvDialog(activity);
            } else {
                payWithCard(activity);
            }
        } else {
            removeCreditCard(paymentCardId);
            EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(ProcessResult.UNREGISTERED_PAYMENT_CARD, activity.getString(R.string.dpsdk_lack_of_payment_card_message))));
        }
    }

    /**
     * Shows the masked number of the current default card, which is null if the card is not found.
     * mOnReadCvvValue continues the payment once a valid CVV is entered.
     */
    private void showCvvDialog(Activity activity) {
        DialogFactory.createCustomCVVDialog(activity, getMaskedNumber(getDefaultPaymentCardId()), mOnReadCvvValue);
    }

    /**
     * External cards come from the external manager, saved cards from the database. Returns null
     * when the lookup finds nothing.
     */
    private String getMaskedNumber(String paymentCardId) {
        if (ExternalCreditCardsManager.getInstance().isCreditCardExternal(paymentCardId)) {
            PaymentCardInfo externalCreditCard = ExternalCreditCardsManager.getInstance().getPaymentCardInfo(paymentCardId);
            if (externalCreditCard != null) {
                return externalCreditCard.getMaskedNumber();
            }
        } else {
            CreditCardInfo creditCardInfo = getCreditCardInfo(paymentCardId);
            if (creditCardInfo != null) {
                return creditCardInfo.getMaskedNumber();
            }
        }
        return null;
    }

    /**
     * Returns null on a database error.
     */
    private CreditCardInfo getCreditCardInfo(String paymentCardId) {
        CreditCardInfo creditCardInfo;
        try {
            creditCardInfo = AppSDK.getInstance().getDBHelper().getCreditCardInfo(paymentCardId);
        } catch (SQLException e) {
            e.printStackTrace();
            creditCardInfo = null;
        }
        return creditCardInfo;
    }

    /**
     * Written into the same additional-information map that holds credit_card_id.
     */
    private void addCVV(PaymentModel paymentModel, String value) {
        paymentModel.getAdditionalInformation().put("credit_card_security_code", value);
    }

    private void addCreditCardCustomerId(PaymentModel paymentModel, String creditCardCustomerId) {
        paymentModel.getAdditionalInformation().put("credit_card_customer_id", creditCardCustomerId);
    }

    /**
     * Sets the one-click process flag before starting WebViewProxyActivity with process_type 1;
     * the bundle carries only that type.
     */
    private void payWithCard(Activity activity) {
        AppSDK.getInstance().getPreferencesManager().setOneClickProcess(true);
        Intent intent = new Intent(activity, WebViewProxyActivity.class);
        Bundle info = new Bundle();
        info.putInt("process_type", 1);
        intent.putExtra("paymentData", info);
        activity.startActivity(intent);
    }

    /**
     * Used by oneClickPayment and payment. Fills the shared model and the merchant-id preference
     * from PaymentInformation, runs setInitialStep with the new currency and assigns a control
     * number. Unlike initialize, it copies no phone data and fetches no channels, and the caller
     * supplies the customer id.
     */
    private void initPaymentModel(Activity context, PaymentInformation paymentInformation, String creditCardCustomerId) {
        this.context = context;
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentModel.setLanguage(AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
        paymentModel.setRecipientId(paymentInformation.getMerchantId());
        AppSDK.getInstance().getPreferencesManager().setMerchant_Id(paymentInformation.getMerchantId());
        paymentModel.setAmount(paymentInformation.getAmount());
        paymentModel.setCurrency(paymentInformation.getCurrency());
        paymentModel.setDescription(paymentInformation.getDescription());
        Map<String, String> senderInformation = paymentInformation.getSenderInformation();
        paymentModel.setSenderInformation(senderInformation);
        // Sender information must be non-null. Names and email are copied only when it has
        // entries, and an absent key gives null.
        if (senderInformation.size() != 0) {
            paymentModel.setRecipientName(senderInformation.get("firstname"));
            paymentModel.setRecipientLatName(senderInformation.get("lastname"));
            paymentModel.setRecipientEmail(senderInformation.get("email"));
        }
        paymentModel.setAdditionalInformation(paymentInformation.getAdditionalInformation());
        paymentModel.setUrlc(paymentInformation.getUrlc());
        // Compares the new currency with the remembered one before it is overwritten; see
        // setInitialStep.
        setInitialStep(paymentInformation.getCurrency());
        setControl(paymentInformation.getControl(), paymentModel);
        paymentModel.setCredit_card_customer_id(creditCardCustomerId);
        AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
    }


    /**
     * Main entry point, and the order matters. setInitialStep chooses the step that
     * launchAppropriateView reads later. The customer id and control are set on the stored model
     * before initializeChannels, which sends that customer id. The asynchronous channel fetch ends
     * by opening the matching screen or posting a failure event.
     */
    public void initialize(Activity activity, PaymentInformation paymentInformation) {
        this.context = activity;
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentModel.setLanguage(AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
        paymentModel.setRecipientId(paymentInformation.getMerchantId());
        AppSDK.getInstance().getPreferencesManager().setMerchant_Id(paymentInformation.getMerchantId());
        paymentModel.setAmount(paymentInformation.getAmount());
        paymentModel.setCurrency(paymentInformation.getCurrency());
        paymentModel.setDescription(paymentInformation.getDescription());
        Map<String, String> senderInformation = paymentInformation.getSenderInformation();
        paymentModel.setSenderInformation(senderInformation);
        if (senderInformation.size() != 0) {
            paymentModel.setRecipientName(senderInformation.get("firstname"));
            paymentModel.setRecipientLatName(senderInformation.get("lastname"));
            paymentModel.setRecipientEmail(senderInformation.get("email"));
            paymentModel.setPhone(senderInformation.get("phone"));
            // Boolean.valueOf gives true only for "true" ignoring case; "yes", "1" or a missing
            // key all give false.
            paymentModel.setPhone_verified(Boolean.valueOf(senderInformation.get("phone_verified")));
        }
        paymentModel.setAdditionalInformation(paymentInformation.getAdditionalInformation());
        paymentModel.setUrlc(paymentInformation.getUrlc());
        setInitialStep(paymentInformation.getCurrency());
        AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
        setupPaymentModelWithProperCreditCardCustomerId();
        setControl(paymentInformation.getControl(), paymentModel);
        initializeChannels();
    }

    /**
     * Only null triggers a generated control number; an empty string is kept as given. The model
     * is stored again afterwards.
     */
    private void setControl(String control, PaymentModel paymentModel) {
        control = control == null ? UUIDHelper.generateControlNumber() : control;
        paymentModel.setControl(control);
        AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
    }

    private void initializeChannels() {
        String language = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        final PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        // Double.toString formats the amount, so 10 is sent as "10.0" and 12.5 as "12.5".
        String amount = Double.toString(paymentModel.getAmount());

        // When offline, the else branch posts CONNECTION_ERROR without a request.
        if (NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            DotPayInvoker.getInstance().getInternalChannels(paymentModel.getRecipientId(), amount, paymentModel.getCurrency(), language, paymentModel.getCredit_card_customer_id(), paymentModel.getAdditionalInformation())
                    .enqueue(new Callback<MerchantInformation>() {
                        @Override
                        public void onResponse(Call<MerchantInformation> call, Response<MerchantInformation> response) {
                            if (response.isSuccessful()) {
                                MerchantInformation merchantInformation = response.body();
                                // A successful response with a null body ends here without opening
                                // a screen or posting an event.
                                if (merchantInformation != null) {
                                    List<Channel> channels = merchantInformation.getChannels();
                                    // The filter callback, when registered, decides which server
                                    // channels reach the model.
                                    paymentModel.setChannels(channelFilterCallback != null ? channelFilterCallback.filter(channels) : channels);

                                    paymentModel.setPaymentDetails(merchantInformation.getPaymentDetails());
                                    paymentModel.setForms(merchantInformation.getForms());
                                    // The remembered selection is applied before the model is
                                    // stored and a view is launched, so the PAYMENT_FORM_VIEW
                                    // branch of launchAppropriateView can find the restored
                                    // payment method.
                                    setLastSelectedChannel(paymentModel);
                                    AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
                                    // Countries are appended to the model's existing list rather
                                    // than replacing it, after the model was stored.
                                    for (Country country : merchantInformation.getCountries()) {
                                        paymentModel.getCountries().add(country);
                                    }
                                    launchAppropriateView();
                                }
                            } else {
                                // An error body that parses becomes a failure event carrying the
                                // server's code and detail; one that does not parse posts nothing.
                                ErrorCode apiError = ErrorUtils.parseError(response);
                                if (apiError != null) {
                                    EventBus.getDefault().post(new PaymentEndedEventArgs(null, (new ProcessResult(String.valueOf(apiError.getErrorCode()), apiError.getDetail()))));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MerchantInformation> call, Throwable t) {
                            // Resolves the message with the stored context field, not a method
                            // argument.
                            int msg = (t instanceof SSLException) ? R.string.dpsdk_error_ssl_connection_message : R.string.dpsdk_error_connection_message;
                            EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(msg))));
                        }
                    });
        } else {
            EventBus.getDefault().post(new PaymentEndedEventArgs(null, (new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message)))));
        }
    }

    /**
     * Does nothing unless remembering the last selected channel is enabled in Configuration.
     */
    private void setLastSelectedChannel(PaymentModel paymentModel) {
        if (Configuration.isRememberLastSelectedChannel()) {
            setLastSelectedPaymentMethod(paymentModel);
        }
    }

    /**
     * No stored type means nothing is restored. For CHANNEL, the stored id must parse as an int
     * and be among the model's current channels; a non-numeric id is cleared. For CARD, channel
     * 248 must be offered and the card must still be in getPaymentCardList. Example: a stored
     * CHANNEL "73" with no channel 73 in the list leaves the model's channel untouched.
     */
    private void setLastSelectedPaymentMethod(PaymentModel paymentModel) {
        if (AppSDK.getInstance().getPreferencesManager().getLastSelectedMethodType() != null) {
            switch (AppSDK.getInstance().getPreferencesManager().getLastSelectedMethodType()) {
                case CHANNEL:
                    try {
                        int channelId = Integer.parseInt(AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId());
                        if (checkIfChannelIdInChannels(channelId)) {
                            paymentModel.setChannel(channelId);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId("");
                    }
                    break;
                case CARD:
                    String cardId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
                    if (checkIfChannelIdInChannels(248) && checkIfCardNotIgnored(cardId)) {
                        setLastSelectedCreditCardInfo(cardId, paymentModel);
                    }
                    break;
            }
        }
    }

    /**
     * Looks in the model held by the data manager, so it sees a channel list only after that model
     * has received it.
     */
    private boolean checkIfChannelIdInChannels(int lastSelectedPaymentMethodId) {
        List<Channel> channels = AppSDK.getInstance().getDataManager().getPaymentModel().getChannels();
        for (Channel channel : channels) {
            if (channel.id == lastSelectedPaymentMethodId) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the id is in the current card list, which leaves out saved cards while the
     * external manager ignores them.
     */
    private boolean checkIfCardNotIgnored(String paymentCardId) {
        List<PaymentCardInfo> paymentCardList = getPaymentCardList();
        for (PaymentCardInfo paymentCardInfo : paymentCardList) {
            if (paymentCardInfo.getPaymentCardId().equals(paymentCardId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * External ids come from the external manager; other ids come from the database and are
     * mapped. When no method is obtained, null is still set on the model, and
     * launchAppropriateView then falls back to the channel list. A database error is logged and
     * leaves the model's method as it was.
     */
    private void setLastSelectedCreditCardInfo(String cardId, PaymentModel paymentModel) {
        try {
            PaymentMethod paymentMethod;
            if (ExternalCreditCardsManager.getInstance().isCreditCardExternal(cardId)) {
                paymentMethod = ExternalCreditCardsManager.getInstance().getPaymentCardInfo(cardId);
            } else {
                CreditCardInfo creditCardInfo = AppSDK.getInstance().getDBHelper().getCreditCardInfo(cardId);
                paymentMethod = CreditCardInfoDataMapper.transform(creditCardInfo);
            }
            if (paymentMethod != null) {
                paymentMethod.setPaymentMethodType(PaymentMethod.PaymentMethodType.CARD);
            }
            paymentModel.setPaymentMethod(paymentMethod);
        } catch (SQLException e) {
            Log.d(TAG, "setLastSelectedCreditCardInfo: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Synchronous variant that also updates the shared model. It stores channels, payment details
     * and forms, restores the last selected channel by its string id, and stores the model. It
     * sends the model's customer id and additional information and never applies the channel
     * filter callback.
     */
    public MerchantInformation getChannels(String merchantID, String transactionAmount, String currency) throws PaymentOperationException,
            NoConnectionException {
        MerchantInformation merchantInformation = null;
        String language = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        final PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        }
        Response<MerchantInformation> merchantInformationResponse = DotPayInvoker.getInstance().getChannels(merchantID,
                transactionAmount, currency, language, paymentModel.getCredit_card_customer_id(), paymentModel.getAdditionalInformation());
        if (merchantInformationResponse.isSuccessful()) {
            merchantInformation = merchantInformationResponse.body();
            if (merchantInformation != null) {
                List<Channel> channels = merchantInformation.getChannels();
                paymentModel.setChannels(channels);
                paymentModel.setPaymentDetails(merchantInformation.getPaymentDetails());
                paymentModel.setForms(merchantInformation.getForms());
                getLastSelectedChannel(paymentModel);
                AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
            }
        } else {
            handleErrorCode(merchantInformationResponse);
        }
        return merchantInformation;
    }

    /**
     * Synchronous fetch that writes nothing to the model. Returns null when the request fails and
     * its error body cannot be parsed.
     */
    public MerchantInformation getChannels(String recipientId, String amount, String currency, String language, String creditCardCustomerId, Map<String, String> additionalInformation)
            throws PaymentOperationException, NoConnectionException {
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));

        Response<MerchantInformation> merchantInformationResponse = DotPayInvoker.getInstance().getChannels(recipientId, amount, currency, language, creditCardCustomerId, additionalInformation);
        MerchantInformation merchantInformation = null;
        if (merchantInformationResponse.isSuccessful()) {
            merchantInformation = merchantInformationResponse.body();
        } else {
            merchantInformationResponse.errorBody();
            handleErrorCode(merchantInformationResponse);
        }
        return merchantInformation;
    }

    /**
     * Because of its name, greenrobot EventBus calls this on the main thread. Only three
     * ResultEvent subclasses are handled; any other is ignored.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        if (resultEvent instanceof PaymentEndedEventArgs) {
            onPaymentResultEvent((PaymentEndedEventArgs) resultEvent);
        } else if (resultEvent instanceof CardRegistrationEvent) {
            onCardRegistrationEvent((CardRegistrationEvent) resultEvent);
        } else if (resultEvent instanceof PaymentCardAvailabilityEvent) {
            onPaymentCardValidationEvent((PaymentCardAvailabilityEvent) resultEvent);
        }
    }

    /**
     * An available card opens PaymentActivity; otherwise the channel list opens.
     */
    private void onPaymentCardValidationEvent(PaymentCardAvailabilityEvent paymentCardAvailabilityEvent) {
        if (paymentCardAvailabilityEvent.isCreditCardAvailable()) {
            setPaymentProcessView();
        } else {
            setChannelView();
        }
    }

    /**
     * Needs the cardRegisteredCallback set by registerPaymentCard. OK passes on the registered
     * card and ERROR passes on the error code; other result types are ignored.
     */
    private void onCardRegistrationEvent(CardRegistrationEvent cardRegisteredEvent) {
        switch (cardRegisteredEvent.getCardRegistrationResultType()) {

            case OK:
                Log.d(TAG, "onCardRegistrationEvent: ok");
                cardRegisteredCallback.onSuccess(cardRegisteredEvent.getPaymentCardInfo());
                break;
            case ERROR:
                Log.d(TAG, "onCardRegistrationEvent: ERROR");
                cardRegisteredCallback.onFailure(cardRegisteredEvent.getErrorCode());
                break;
        }
    }

    /**
     * Needs paymentManagerCallback and a non-null error result. OK calls onPaymentSuccess. Each
     * other listed type logs its name and calls onPaymentFailure with the same event. A type not
     * listed here is dropped without any callback.
     */
    private void onPaymentResultEvent(PaymentEndedEventArgs processResultEvent) {
        Log.d(TAG, "onPaymentResultEvent: ");
        switch (processResultEvent.getErrorResult().getProcessResultType()) {

            case OK:
                L.i(" OK");
                paymentManagerCallback.onPaymentSuccess(processResultEvent);
                break;
            case CONNECTION_ERROR:
                L.i("CONNECTION_ERROR");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case UNREGISTERED_PAYMENT_CARD:
                L.i("UNREGISTERED_PAYMENT_CARD");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case CANCELED:
                L.i("CANCELED");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case AUTHENTICATION_ERROR:
                L.i("AUTHENTICATION_ERROR");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case OPERATION_NOT_FOUND:
                L.i("OPERATION_NOT_FOUND");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case UNKNOWN_CURRENCY:
                L.i("UNKNOWN_CURRENCY");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case PAYMENT_API_EXPIRED:
                L.i("PAYMENT_API_EXPIRED");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case REQUIRED_PARAMETERS_NOT_PRESENT:
                L.i("REQUIRED_PARAMETERS_NOT_PRESENT");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case APPLICATION_ERROR:
                L.i("APPLICATION_ERROR");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case UNKNOWN_ERROR:
                L.i("UNKNOWN_ERROR payment manager");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
            case UNKNOWN_ACCOUNT:
                L.i("UNKNOWN_ACCOUNT");
                paymentManagerCallback.onPaymentFailure(processResultEvent);
                break;
        }
    }


    /**
     * Compares the remembered id with each channel's string id. If several match, the last one
     * wins; no match leaves the model's channel unchanged.
     */
    private void getLastSelectedChannel(PaymentModel paymentModel) {
        String channelId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        List<Channel> channels = paymentModel.getChannels();
        for (Channel channel : channels) {
            if (channel.get_channel_string_id().equals(channelId)) {
                paymentModel.setChannel(channel);
            }
        }
    }

    /**
     * Decides whether the next flow can skip the method list. No remembered id means CHANNEL_VIEW.
     * Otherwise PAYMENT_FORM_VIEW needs the same language, application version and currency as
     * last time, and no new-merchant flag. Any difference clears the remembered method and gives
     * CHANNEL_VIEW. Example: last run in "pl" with PLN, this run in "pl" with EUR, so the method
     * is forgotten. The current values are then stored for the next comparison.
     */
    private void setInitialStep(String currentCurrency) {
        String lastSelectedChannelID = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        String lastSelectedChannelLanguage = AppSDK.getInstance().getPreferencesManager().getLastSelectedChannelLanguage();
        String currentLanguage = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        String lastSelectedCurrency = AppSDK.getInstance().getPreferencesManager().getCurrency();
        boolean isNewMerchantID = AppSDK.getInstance().getPreferencesManager().isNewMerchant();
        String applicationVersion = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        String currentVersion = AppSDK.getInstance().getPreferencesManager().getVersion();
        if (lastSelectedChannelID.equalsIgnoreCase("")) {
            AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.CHANNEL_VIEW);
            AppSDK.getInstance().getPreferencesManager().setNewMerchant(false);
        } else {
            if (lastSelectedChannelLanguage.equalsIgnoreCase(currentLanguage) && applicationVersion.equalsIgnoreCase(currentVersion) && currentCurrency.equalsIgnoreCase(lastSelectedCurrency) & !isNewMerchantID) {
                AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.PAYMENT_FORM_VIEW);
            } else {
                // The remembered type and id are both dropped, so setLastSelectedPaymentMethod
                // restores nothing in this flow.
                AppSDK.getInstance().getPreferencesManager().removeMethodType();
                AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId("");
                AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.CHANNEL_VIEW);
                AppSDK.getInstance().getPreferencesManager().setNewMerchant(false);
            }
        }
        // Stores the application version as the compared version, so the next call matches unless
        // setApplicationVersion changes it in between.
        AppSDK.getInstance().getPreferencesManager().setVersion(applicationVersion);
        AppSDK.getInstance().getPreferencesManager().setLastSelectedChannelLanguage(currentLanguage);
        AppSDK.getInstance().getPreferencesManager().setCurrency(currentCurrency);
    }

    /**
     * With remembering off, the channel list always opens. With it on, CHANNEL_VIEW shows the
     * list. PAYMENT_FORM_VIEW with a restored CHANNEL opens PaymentActivity, or MasterpassActivity
     * without finishing the caller for id 250. A restored CARD starts the SyncService payment, and
     * a missing method or type falls back to the list.
     */
    private void launchAppropriateView() {
        if (Configuration.isRememberLastSelectedChannel()) {
            switch (AppSDK.getInstance().getCurrentDotPayStep()) {

                case CHANNEL_VIEW:
                    setChannelView();
                    break;
                case PAYMENT_FORM_VIEW:
                    PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
                    if (paymentModel.getPaymentMethod() != null) {
                        if (paymentModel.getPaymentMethod().getPaymentMethodType() != null) {
                            switch (paymentModel.getPaymentMethod().getPaymentMethodType()) {
                                case CHANNEL:
                                    if (paymentModel.getPaymentMethod().getId() != 250) {
                                        setPaymentProcessView();
                                    } else {
                                        initMasterpassForm(context, false);
                                    }
                                    break;
                                case CARD:
                                    validateAndPay();
                                    break;
                            }
                        } else {
                            setChannelView();
                        }
                    } else {
                        setChannelView();
                    }
                    break;
            }
        } else {
            setChannelView();
        }
    }

    /**
     * True when the external manager holds a non-empty customer id.
     */
    public boolean isExternalCustomerId() {
        return !StringHelper.isNullOrEmpty(ExternalCreditCardsManager.getInstance().getCreditCardCustomerId());
    }

    /**
     * Writes the general customer id onto the stored model: the external one if configured,
     * otherwise the saved one. initialize calls this before fetching channels.
     */
    public void setupPaymentModelWithProperCreditCardCustomerId() {
        setupPaymentModelWithCreditCardCustomerId(getProperCreditCardCustomerId());
    }

    public void setupPaymentModelWithProperCreditCardCustomerId(String paymentCardId) {
        setupPaymentModelWithCreditCardCustomerId(getProperCreditCardCustomerId(paymentCardId));
    }

    public String getProperCreditCardCustomerId() {
        return getProperCreditCardCustomerId(isExternalCustomerId());
    }

    /**
     * A card in the current list picks the customer id by its own kind. An unknown id, null
     * included, falls back to the no-argument version, which prefers an external customer id
     * whenever one is set. Example: with an external customer id configured, an unlisted
     * saved-card id still yields the external id.
     */
    public String getProperCreditCardCustomerId(String paymentCardId) {
        List<PaymentCardInfo> paymentCardList = getPaymentCardList();
        for (PaymentCardInfo paymentCardInfo : paymentCardList) {
            if (paymentCardInfo.getPaymentCardId().equals(paymentCardId)) {
                return getProperCreditCardCustomerId(ExternalCreditCardsManager.getInstance().isCreditCardExternal(paymentCardId));
            }
        }
        return getProperCreditCardCustomerId();
    }

    private String getProperCreditCardCustomerId(boolean isExternalCreditCard) {
        return isExternalCreditCard ? ExternalCreditCardsManager.getInstance().getCreditCardCustomerId() : getSavedCreditCardCustomerId();
    }

    /**
     * The saved customer id is generated once when missing and persisted, so later calls return
     * the same value.
     */
    private String getSavedCreditCardCustomerId() {
        if (StringHelper.isNullOrEmpty(AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id())) {
            AppSDK.getInstance().getPreferencesManager().add_credit_card_customer_id(UUIDHelper.generateCreditCardCustomerId());
        }
        return AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id();
    }

    private void setupPaymentModelWithCreditCardCustomerId(String creditCardCustomerId) {
        AppSDK.getInstance().getDataManager().getPaymentModel().setCredit_card_customer_id(creditCardCustomerId);
    }

    /**
     * Starts SyncService with the restored card's method id, the amount string and sync type 4.
     * Requires the context field and a non-null payment method on the model.
     */
    private void validateAndPay() {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("credit_card_id", paymentModel.getPaymentMethod().getMethodId());
        intent.putExtra("amount", paymentModel.getStringAmount());
        intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", 4);
        context.startService(intent);
    }

    /**
     * Unlike initPaymentForm, the caller is not finished, and the transition runs right to left.
     */
    private void setPaymentProcessView() {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
        AnimationHelper.startAnimatedActivity(context, AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }

    /**
     * A class registered through registerCustomChannelComponent replaces PaymentMethodsActivity as
     * the method list.
     */
    private void setChannelView() {
        Class clazz = AppSDK.getInstance().getDataManager().getPaymentModel().getChannelClass();
        if (clazz == null) {
            Intent intent = new Intent(context, PaymentMethodsActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, clazz);
            context.startActivity(intent);
        }
    }


    /**
     * The class is stored on the current payment model, and the Configuration flag marks custom
     * channel views as enabled.
     */
    public void registerCustomChannelComponent(Context activity, Class<?> clazz) {
        AppSDK.getInstance().getDataManager().getPaymentModel().setChannelClass(clazz);
        Configuration.setCustomChannelViewMethod(true);
    }

    public void unregisterCustomChannelComponent() {
        AppSDK.getInstance().getDataManager().getPaymentModel().setChannelClass(null);
        Configuration.setCustomChannelViewMethod(false);
    }

    /**
     * Direct payment on a channel the caller chooses. It sets the type-4 flag, fills the model
     * with the general customer id, records the channel and starts WebViewProxyActivity with
     * process_type 4. No channel list is fetched.
     */
    public void payment(Activity activity, int channelInt, PaymentInformation paymentInformation) {
        AppSDK.getInstance().getPreferencesManager().setType4Process(true);
        initPaymentModel(activity, paymentInformation, getProperCreditCardCustomerId());
        AppSDK.getInstance().getDataManager().getPaymentModel().setSelected_channel_id(channelInt);
        Intent intent = new Intent(activity, WebViewProxyActivity.class);
        Bundle info = new Bundle();
        info.putInt("process_type", 4);
        intent.putExtra("paymentData", info);
        activity.startActivity(intent);
    }

    public void setExternalCreditCards(List<PaymentCardInfo> paymentCardInfos, String creditCardCustomerId) {
        setExternalCreditCards(paymentCardInfos, creditCardCustomerId, false);
    }

    /**
     * Replaces the external card list, customer id and ignore flag, then makes the first card the
     * default. A null or empty list leaves the default as it was.
     */
    public void setExternalCreditCards(List<PaymentCardInfo> paymentCardInfos, String creditCardCustomerId, boolean shouldIgnoreSavedCreditCards) {
        ExternalCreditCardsManager.getInstance().setCreditCards(paymentCardInfos);
        ExternalCreditCardsManager.getInstance().setCreditCardCustomerId(creditCardCustomerId);
        ExternalCreditCardsManager.getInstance().setIgnoreSavedCreditCards(shouldIgnoreSavedCreditCards);
        if (paymentCardInfos != null && paymentCardInfos.size() > 0) {
            setDefaultPaymentCard(paymentCardInfos.get(0).getPaymentCardId());
        }
    }

    public void disableExternalCards() {
        ExternalCreditCardsManager.removeInstance();
    }

    public void setExternalCardRegisteredCallback(ExternalCardRegisteredCallback externalCardRegisteredCallback) {
        ExternalCreditCardsManager.getInstance().setExternalCardRegisteredCallback(externalCardRegisteredCallback);
    }

    public void setDefaultCardChangedCallback(DefaultCardChangedCallback defaultCardChangedCallback) {
        ExternalCreditCardsManager.getInstance().setDefaultCardChangedCallback(defaultCardChangedCallback);
    }

    public void setCvvConcealed(Boolean cvvConcealed){
        AppSDK.getInstance().getPreferencesManager().setCvvConcealed(cvvConcealed);
    }

    public void enableSecureFlagOnWindows(boolean secureFlagOnWindows) {
        AppSDK.getInstance().getPreferencesManager().setSecureFlagOnWindows(secureFlagOnWindows);
    }

    public boolean isSecureFlagOnWindowsEnabled() {
        return AppSDK.getInstance().getPreferencesManager().getSecureFlagOnWindows();
    }

    public void registerCustomHistoryComponent(Context context, Class<?> clazz) {
    }

    private class PaymentProcessState {
    }

    /**
     * CVV dialog listener. The input must be three or four digits, so "123" and "1234" pass, while
     * "12" or "12a" fail and this listener leaves the dialog open. A valid CVV is stored in the
     * model as credit_card_security_code, the keyboard is hidden, the payment starts and the
     * dialog is dismissed.
     */
    OnReadCvvValue mOnReadCvvValue = new OnReadCvvValue() {

        @Override
        public void getCvv(Activity activity, EditText passwordText, Dialog dialog) {
            if (ValidatorHelper.isInputValidate(activity, passwordText, "^\\d{3,4}$")) {
                PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
                String cvv = passwordText.getText().toString();
                addCVV(paymentModel, cvv);
                KeyboardHelper.hideSoftKeyboard(activity, passwordText);
                payWithCard(activity);
                dialog.dismiss();
            }
        }
    };
}
