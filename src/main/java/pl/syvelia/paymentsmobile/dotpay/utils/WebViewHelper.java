/*
 * Builds the URL-encoded form body that starts a payment in a WebView, and provides helpers around
 * that page. getQueryString reads a PaymentModel and the SDK preferences singleton and passes each
 * parameter through the nested QueryString builder, which encodes names and values as UTF-8 and
 * joins them with &. isOnPostedSite gates the JavaScript bridge by comparing scheme and host,
 * decodeBase turns Base64 text into a string, and initWebProxy creates a WebView with JavaScript
 * and DOM storage turned on.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class WebViewHelper {

    private static final String API_VERSION             = "api_version";
    private static final String APPLICATION             = "application";
    private static final String APPLICATION_VERSION     = "application_version";
    private static final String AMOUNT                  = "amount";
    private static final String CHANNEL                 = "channel";
    private static final String CONTROL                 = "control";
    private static final String CURRENCY                = "currency";
    private static final String DESCRIPTION             = "description";
    private static final String MERCHANT_ID             = "id";
    private static final String LANGUAGE                = "lang";
    private static final String WARRANTY                = "warranty";
    private static final String TYPE                    = "type";
    public static final String MASTERPASS_SESSION_TOKEN = "masterpass_session_token";
    public static final String MASTERPASS_CARD_ID = "masterpass_card_id";
    public static final String MASTERPASS_ACTION_TYPE = "masterpass_action_type";
    public static final String URLC = "urlc";
    public static final String VISA_CHECKOUT_CALL_ID = "vco_call_id";
    public static final String GOOGLE_PAY_TOKEN = "gp_token";

    private String lang;

    public static final String ANDROID = "Android";

    /**
     * Whether the page is on the scheme and host of the page that was posted to; only such a page
     * may answer through the JavaScript bridge.
     */
    public static boolean isOnPostedSite(String postedUrl, String pageUrl) {
        // Either URL missing means no match. Only scheme and host are compared, ignoring case, so
        // port, path and query play no part; http against https fails, and a posted URL with no
        // scheme or host, such as a relative path, never matches.
        if (postedUrl == null || pageUrl == null) {
            return false;
        }
        Uri posted = Uri.parse(postedUrl);
        Uri page = Uri.parse(pageUrl);
        return posted.getScheme() != null && posted.getHost() != null
                && posted.getScheme().equalsIgnoreCase(page.getScheme()) && posted.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * The bytes of the input and the decoded result both use the platform default charset, and the
     * decoded text is written to the debug log. A null input throws NullPointerException.
     */
    public static String decodeBase(String toDecode) {
        final byte[] decodedBytes = Base64.decodeBase64(toDecode.getBytes());
        String decodedString = new String(decodedBytes);
        Log.d("decode ", "decodeBase: " + decodedString);
        return decodedString;
    }

    /**
     * Parameter order is fixed: amount comes first because the QueryString constructor writes it
     * without a leading &. Then come id, optional currency and lang, description, channel, sender
     * data, the constant type, application and version values, control, api_version, the optional
     * token and id fields, and last the additional information. Values added with no emptiness
     * check, such as description and control, must not be null, since URLEncoder.encode rejects
     * null. Keys are not deduplicated, so an extra entry named amount produces a second amount
     * parameter.
     */
    public static String getQueryString(PaymentModel paymentModel) {
        QueryString qs = new QueryString(AMOUNT, parseDoubleToString(paymentModel));
        qs.add(MERCHANT_ID, paymentModel.getRecipientId());
        if (!StringHelper.isNullOrEmpty(paymentModel.getCurrency())) {
            qs.add(CURRENCY, paymentModel.getCurrency());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getLanguage())) {
            qs.add(LANGUAGE, paymentModel.getLanguage());
        }
        qs.add(DESCRIPTION, paymentModel.getDescription());
        qs.add(CHANNEL, parseIntegerToString(paymentModel));
        initialPersonalData(paymentModel, qs);

        qs.add(TYPE, "5");
        qs.add(APPLICATION, "android");
        qs.add(APPLICATION_VERSION, "1.4.16");

        qs.add(CONTROL,paymentModel.getControl());
        qs.add(API_VERSION, "dev");

        // Each optional parameter is left out entirely when its value is null or empty, rather
        // than sent blank.
        if (!StringHelper.isNullOrEmpty(paymentModel.getMasterpassSessionToken())) {
            qs.add(MASTERPASS_SESSION_TOKEN, paymentModel.getMasterpassSessionToken());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getMasterpassCardId())) {
            qs.add(MASTERPASS_CARD_ID, paymentModel.getMasterpassCardId());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getMasterpassActionType())) {
            qs.add(MASTERPASS_ACTION_TYPE, paymentModel.getMasterpassActionType());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getCredit_card_customer_id())) {
            qs.add("credit_card_customer_id", paymentModel.getCredit_card_customer_id());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getUrlc())) {
            qs.add(URLC, paymentModel.getUrlc());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getVisaCheckoutCallId())) {
            qs.add(VISA_CHECKOUT_CALL_ID, paymentModel.getVisaCheckoutCallId());
        }
        if (!StringHelper.isNullOrEmpty(paymentModel.getGpToken())) {
            qs.add(GOOGLE_PAY_TOKEN, paymentModel.getGpToken());
        }
        initAditionalInfo(paymentModel, qs);

        return qs.toString();
    }

    private static void initAditionalInfo(PaymentModel paymentModel, QueryString qs) {
        // Unlike sender data, this map is used without a null check, so the model must return a
        // map, which may be empty.
        Map<String, String> aditionalInformation = paymentModel.getAdditionalInformation();
        for (Map.Entry<String, String> entry : aditionalInformation.entrySet()) {
            qs.add(entry.getKey(), entry.getValue());
        }
    }

    private static void initialPersonalData(PaymentModel paymentModel, QueryString qs) {
        Map<String, String> senderInformation = paymentModel.getSenderInformation();

        if (senderInformation != null) {
            for (Map.Entry<String, String> entry : senderInformation.entrySet()) {
                qs.add(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * Double.toString sets the format: 10 gives 10.0, 10.5 gives 10.5, and 10000000 gives 1.0E7.
     */
    private static String parseDoubleToString(PaymentModel paymentModel) {
        return Double.toString(paymentModel.getAmount());
    }

    private static String parseIntegerToString(PaymentModel paymentModel) {
        // Preferences choose the channel. The one-click flag forces the fixed value 248; otherwise
        // the type-4 flag uses the model's selected channel id; otherwise the id of the last
        // selected channel is used, and that channel must then be non-null.
        boolean oneClickProcess = AppSDK.getInstance().getPreferencesManager().getOneClickProcess();
        boolean type4Process = AppSDK.getInstance().getPreferencesManager().getType4Process();
        return oneClickProcess ? Integer.toString(248) :
                type4Process ? Integer.toString(paymentModel.getSelected_channel_id()) :
                        Integer.toString(paymentModel.getLastSelectedChannel().getId());
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public static WebView initWebProxy(Context c) {
        // The WebView is returned with no WebViewClient and no content loaded; like any WebView,
        // it must be created on the main thread.
        WebView webView = new WebView(c);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        return webView;
    }


    /**
     * Klasa pomocnicza do tworzenia query
     */
    static class QueryString {
        /**
         * Grows by string concatenation. Each add writes & before its pair, so only the
         * constructor's pair has no separator.
         */
        private String query = "";

        public QueryString(String name, String value) {
            encode(name, value);
        }

        public void add(String name, String value) {
            query += "&";
            encode(name, value);
        }

        /**
         * Form encoding turns a space into + and other reserved characters into %XX escapes, e.g.
         * description a b becomes description=a+b. Every Java runtime must support UTF-8, so the
         * checked exception is rethrown as an unchecked one.
         */
        private void encode(String name, String value) {
            try {
                query += URLEncoder.encode(name, "UTF-8");
                query += "=";
                query += URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException("Broken VM does not support UTF-8");
            }
        }

        public String getQuery() {
            return query;
        }

        @Override
        public String toString() {
            return getQuery();
        }

    }

}
