/*
 * Builds a POST body, either from the current payment model or from card fields, and sends it to
 * the test or release payment URL. It then waits for the page to call back through a JavaScript
 * bridge. The bridge passes a message on only when WebViewHelper accepts the page URL against the
 * posted one, then moves to the main thread, where onMessage sorts the answer into a payment
 * result, instructions, a registered card or an error. Branches finish the host fragment's
 * activity, open a transfer screen, start a service or hand the outcome to the callback or
 * EventBus, so setActivity must come before an instructions answer.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.Constants;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.fragment.TransferFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.TransferParentFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Result;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.EncodingUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.ErrorUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.JsonMapperHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.WebViewHelper;

/**
 * A web view that posts to the web payment page without the user filling a form: a payment
 * with the current PaymentModel (one-click and direct-channel payments), or a card
 * registration. The page answers through Android.notifyMessage(base64 JSON): a payment result,
 * payment instructions (transfer and cash channels), a registered card (credit_card_info) or an
 * error {error_code, detail}.
 * A registered card is then checked with SyncService (type 6), which posts
 * PaymentCardRegisteredEvent; with a CardRegisteredCallback the callback gets the card instead.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class WebViewProxy extends WebView {

    // Sent as the amount of the availability query for a newly registered card.
    private static final String CARD_CHECK_AMOUNT = "1.00";

    // Null for views built from XML; then card outcomes go through SyncService and EventBus
    // instead.
    private CardRegisteredCallback cardRegisteredCallback;
    private Fragment fragment;
    private CreditCardInfo creditCardInfo;
    // Set only by card registration and never cleared, so later error answers on this view are all
    // treated as registration failures.
    private boolean registering;
    // Both URLs are written on the main thread and read on the bridge's background thread, hence
    // volatile.
    private volatile String postedUrl;
    private volatile String pageUrl;

    public WebViewProxy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewProxy(Context context, CardRegisteredCallback cardRegisteredCallback) {
        super(context);
        this.cardRegisteredCallback = cardRegisteredCallback;
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // onPageStarted records each page the view starts loading, including redirects, so the
        // bridge can compare it with postedUrl.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }
        });
        // The page calls back through this bridge object under the name WebViewHelper.ANDROID,
        // which is why JavaScript is enabled above.
        addJavascriptInterface(new Bridge(), WebViewHelper.ANDROID);
    }

    /**
     * The fragment whose activity is finished when the proxy is done.
     */
    public void setActivity(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pays with the current PaymentModel, whose additional information carries the card data.
     */
    public void postData() {
        // The whole body comes from WebViewHelper's query string for the payment model, so the
        // card data must already be set in that model.
        postToPaymentPage(WebViewHelper.getQueryString(AppSDK.getInstance().getDataManager().getPaymentModel()));
    }

    /**
     * Registers the card for the merchant and the user's card customer id. The merchant is kept
     * as the SDK's merchant, where SyncService reads it to check the registered card.
     */
    public void postData(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData) {
        registering = true;
        // Stored before posting, because the later availability check reads the merchant from
        // preferences rather than from this call.
        AppSDK.getInstance().getPreferencesManager().setMerchant_Id(merchantId);
        // LinkedHashMap keeps the fields in insertion order in the body.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("id", merchantId);
        fields.put("currency", currency);
        fields.put("lang", language);
        fields.put("email", email);
        fields.put("firstname", paymentCardData.getFirstName());
        fields.put("lastname", paymentCardData.getLastName());
        fields.put("credit_card_number", paymentCardData.getCardNumber());
        fields.put("credit_card_security_code", paymentCardData.getCvv());
        fields.put("credit_card_expiration_date_month", paymentCardData.getExpirationMonth());
        fields.put("credit_card_expiration_date_year", paymentCardData.getExpirationYear());
        // Registration ties the card to the customer id that PaymentManager picks for this user.
        fields.put("credit_card_customer_id", PaymentManager.getInstance().getProperCreditCardCustomerId());
        fields.put("credit_card_store", "1");
        fields.put("credit_card_registration", "1");
        postToPaymentPage(toQueryString(fields));
    }

    /**
     * Pays with the current PaymentModel: one-click (channel 248) or the selected channel.
     */
    public void postPaymentData() {
        // Same body and page as postData() with no arguments.
        postData();
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void cancelTask() {
        stopLoading();
    }

    private void postToPaymentPage(String body) {
        String version = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        // The stored application version decides the page: exactly "Test version", ignoring case,
        // selects the test URL, and any other value the release URL.
        String url = version.equalsIgnoreCase("Test version")
                ? Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST : Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE;
        // Set before postUrl so that answers from the page this post loads pass the bridge's URL
        // check.
        postedUrl = url;
        postUrl(url, EncodingUtils.getBytes(body, "base64"));
    }

    /**
     * name=value pairs joined with "&", URL-encoded; null values are sent empty.
     */
    private static String toQueryString(Map<String, String> fields) {
        // Example: id=12 and email "a b@x" give "id=12&email=a+b%40x", since URLEncoder turns a
        // space into + and @ into %40; a null last name gives "lastname=".
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() != null ? field.getValue() : "", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * Handles the page's answer on the main thread.
     */
    void onMessage(String json) {
        // Typed results come first; the generic JSON checks below run only when the mapper returns
        // neither a payment result nor instructions.
        Result result = new JsonMapperHelper().transformToResult(json);
        if (result instanceof PaymentResult) {
            onPaymentResult((PaymentResult) result);
            return;
        }
        if (result instanceof PaymentInstructionResult) {
            onInstructions((PaymentInstructionResult) result);
            return;
        }
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        if (object.has("credit_card_info")) {
            // The card is kept on the view, so getCreditCardInfo returns it after the answer.
            creditCardInfo = new Gson().fromJson(object.get("credit_card_info"), CreditCardInfo.class);
            onCardRegistered();
            return;
        }
        // An answer that is neither a result, instructions, a card nor a parsable error is only
        // logged, and the activity stays open.
        ErrorCode errorCode = ErrorUtils.parseError(json);
        if (errorCode == null) {
            L.e("WebViewProxy: unknown answer " + json);
            return;
        }
        // Errors are routed by mode: a callback gets them first, a registration without a callback
        // posts a card event with state DELETED, and only a payment ends the process.
        if (cardRegisteredCallback != null) {
            cardRegisteredCallback.onFailure(errorCode);
        } else if (registering) {
            EventBus.getDefault().post(new PaymentCardRegisteredEvent(DBHelper.CardState.DELETED));
        } else {
            endWithError(errorCode.getErrorCode(), errorCode.getDetail());
        }
    }

    private void endWithError(String code, String detail) {
        // The one-click helper is given null, as no payment result exists.
        OnClickHelper.handleOneClick(null);
        // A payment-ended event with a null result and the error code and detail reaches
        // subscribers before the activity closes.
        EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(code, detail)));
        finish();
    }

    /**
     * Transfer and cash channels answer with instructions, shown as the payment form shows them,
     * with the channel paid with; their status check ends the payment on the result screen. With
     * no instructions the channel is not available.
     */
    private void onInstructions(PaymentInstructionResult instructions) {
        // An empty instruction means the channel cannot take the payment; it ends as a
        // cancellation with the disabled-channel message.
        if (instructions.getPaymentInstruction().getInstruction().isEmpty()) {
            endWithError(getContext().getString(R.string.dpsdk_error_code_canceled), getContext().getString(R.string.disable_channel));
            return;
        }
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentModel.setPaymentInstructionResult(instructions);
        // The channel becomes the one selected for this payment, so the transfer screens show the
        // channel actually paid with.
        paymentModel.setChannel(paymentModel.getSelected_channel_id());
        // The first instruction resource must exist; a text/html MIME type selects the bank-site
        // screen (TransferParentFragment), any other type TransferFragment.
        boolean bankSite = instructions.getPaymentInstruction().getInstructionResources().get(0).parseMimeType() == MimeType.TEXT_HTML;
        // Needs the fragment from setActivity and its attached activity, which holds the fragment
        // container.
        AnimationHelper.startAnimatedFragment(fragment.getActivity(), R.id.fragment_container,
                bankSite ? new TransferParentFragment() : new TransferFragment(), false);
    }

    private void onCardRegistered() {
        if (cardRegisteredCallback != null) {
            // With a callback, the mapped card goes straight to the host and no availability check
            // runs.
            cardRegisteredCallback.onSuccess(CreditCardInfoDataMapper.transform(creditCardInfo));
            return;
        }
        // SyncService checks the card by its id with the fixed amount; this view neither waits for
        // the outcome nor finishes the activity.
        Intent intent = new Intent(getContext(), SyncService.class);
        intent.putExtra(SyncService.PARAM_SYNC_TYPE, SyncService.QUERY_CREDIT_CARD_AVAILABILITY);
        intent.putExtra("credit_card_id", creditCardInfo.getCreditCardId());
        intent.putExtra("amount", CARD_CHECK_AMOUNT);
        getContext().startService(intent);
    }

    /**
     * The result is stored, then shown on the result screen or handed straight to the host, as
     * Configuration says. Either way the one-click or direct-channel process is over.
     */
    private void onPaymentResult(PaymentResult paymentResult) {
        // The one-click helper is given null first and gets the real result later only when no
        // result screen is shown.
        OnClickHelper.handleOneClick(null);
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        // Control, recipient and language come from the payment model, so the stored and delivered
        // result carries them.
        paymentResult.setControl(paymentModel.getControl());
        paymentResult.setRecipientId(paymentModel.getRecipientId());
        paymentResult.setPaymentLanguage(paymentModel.getLanguage());
        try {
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
            }
        } catch (SQLException e) {
            L.e("WebViewProxy.onPaymentResult()", e);
        }
        // Kept in the data manager before the result screen starts.
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        if (Configuration.isPaymentResultEnabled()) {
            getContext().startActivity(new Intent(getContext(), PaymentResultActivity.class));
        } else {
            OnClickHelper.handleOneClick(paymentResult);
            EventBus.getDefault().post(new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
            // The data manager is cleared only here; when the result screen is shown, the model
            // and result stay in place.
            AppSDK.getInstance().getDataManager().clear();
        }
        // Runs in both branches, so the proxy's activity closes whether or not a result screen
        // opens.
        finish();
    }

    private void finish() {
        // Without a fragment or an attached activity nothing is finished.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    /**
     * The page's JavaScript side; it calls on a background thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void notifyMessage(final String base64Json) {
            // Checked on the JavaScript thread so that messages from other pages are dropped
            // before they reach onMessage.
            if (!WebViewHelper.isOnPostedSite(postedUrl, pageUrl)) {
                L.e("WebViewProxy: answer ignored from " + pageUrl);
                return;
            }
            // Views must be used on the main thread, so decoding and handling are queued there.
            WebViewProxy.this.post(new Runnable() {
                @Override
                public void run() {
                    onMessage(WebViewHelper.decodeBase(base64Json));
                }
            });
        }
    }
}
