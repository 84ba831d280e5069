/*
 * Hosts a WebView that posts the current payment data to a payment page, then waits for the page's
 * script to report an outcome through a JavaScript bridge named "Android". onCreateView reads the
 * language and payment model and sets up the WebView. It then posts a query string to a test or
 * release URL, chosen from the stored application version, and remembers that URL as trustedUrl.
 * BankWebViewClient records the URL of each page that starts loading in currentUrl and reveals the
 * WebView when a page finishes. The bridge drops messages unless WebViewHelper.isOnPostedSite
 * accepts those two URLs. Decoded results are routed by type: a payment result ends or hands off
 * the flow, an instruction result switches to the transfer view through an event, and a recognized
 * error code ends the payment with that error.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;
import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.Constants;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.TransferChannelChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.WebResultEvent;
import pl.syvelia.paymentsmobile.dotpay.managers.ErrorManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Result;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.presenter.WebViewProxyPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.EncodingUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.JsonMapperHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.WebViewHelper;

public class WebViewFragment extends BaseFragment implements WebViewProxyPresenter.View {
    private static final String TAG = WebViewFragment.class.getName();
    JsonMapperHelper jsonMapperHelper;
    private String lang;
    private PaymentModel paymentModel;
    private WebViewProxyPresenter presenter;
    WebViewHelper webViewHelper;
    private WebView webView;
    /**
     * Both are written on the main thread, by WebView callbacks and the post methods, and read by
     * the bridge method, which WebView calls on a separate thread. Hence volatile.
     */
    private volatile String currentUrl;
    private volatile String trustedUrl;

    public class BankWebViewClient extends WebViewClient {
        /**
         * The spinner shown in onCreateView is hidden and the WebView revealed only once a page
         * has finished loading.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewFragment.this.hideSpinnerLoader();
            WebViewFragment.this.webView.setVisibility(View.VISIBLE);
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("onReceivedError", errorCode + " " + description + " " + failingUrl);
        }

        /**
         * Every navigation, including redirects made by the page, overwrites currentUrl, which the
         * bridge compares with trustedUrl before acting.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewFragment.this.currentUrl = url;
        }

        /**
         * Only URLs with the one custom scheme are intercepted. Such a URL is parsed as an intent
         * URI, loading stops, and an activity is launched if one resolves. The URL counts as
         * handled even when no activity resolves. Other schemes, and URIs that fail to parse,
         * return false so the WebView loads them itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getScheme().contentEquals("peopay")) {
                try {
                    Context context = view.getContext();
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent == null) {
                        return false;
                    }
                    view.stopLoading();
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e("SSLError", error.toString());
        }
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context context) {
            this.mContext = context;
        }

        /**
         * Called from page script as Android.notifyMessage. The argument is decoded by
         * WebViewHelper.decodeBase and mapped to a Result subtype. Any exception along the way,
         * including a mapping failure, is printed and the message dropped.
         */
        @JavascriptInterface
        public void notifyMessage(String result) {
            if (!WebViewHelper.isOnPostedSite(WebViewFragment.this.trustedUrl, WebViewFragment.this.currentUrl)) {
                Log.e(WebViewFragment.TAG, "notifyMessage ignored for page: " + WebViewFragment.this.currentUrl);
                return;
            }
            try {
                String decodedResult = WebViewHelper.decodeBase(result);
                Log.d(WebViewFragment.TAG, "notifyMessage:  " + decodedResult);
                Result receivedResult = WebViewFragment.this.jsonMapperHelper.transformToResult(decodedResult);
                if (receivedResult instanceof PaymentResult) {
                    WebViewFragment.this.handleChannelResult((PaymentResult) receivedResult);
                } else if (receivedResult instanceof PaymentInstructionResult) {
                    WebViewFragment.this.handleCashAndTransferChannelResult((PaymentInstructionResult) receivedResult);
                } else {
                    Log.e("JS interface error", decodedResult);
                    ErrorCode errorCode = ErrorManager.GetErrorCode(decodedResult);
                    if (errorCode != null) {
                        WebViewFragment.this.handleEndedEvent(errorCode.getErrorCode(), errorCode.getDetail());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The presenter receives this fragment as its view; the two View callbacks below do nothing
     * here.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new WebViewProxyPresenter();
        this.presenter.takeView(this);
    }

    public void postOnRegistrationData(String channelId, String lang, String blikCode, String idUser, PaymentCardData paymentCardData) {
    }

    public void postPaymentMethodData() {
    }

    /**
     * The language, payment model and JSON mapper must be set before postPaymentData uses them.
     * initWebView must also run before setDownloadListener and the post, because both use the
     * webView field it assigns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_web_view, null);
        this.webViewHelper = new WebViewHelper();
        this.lang = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        this.webViewHelper.setLang(this.lang);
        this.paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        this.jsonMapperHelper = new JsonMapperHelper();
        setLanguage();
        showSpinnerLoader(getString(R.string.dpsdk_progress_info));
        initWebView(vg);
        setDownloadListener();
        postPaymentData();
        return vg;
    }

    /**
     * JavaScript and DOM storage are turned on, and the bridge is registered under "Android"
     * before any page loads, so the first page can call it. The chrome client only logs console
     * errors.
     */
    @TargetApi(21)
    private void initWebView(ViewGroup vg) {
        this.webView = (WebView) vg.findViewById(R.id.webView);
        acceptCookies(this.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                if (cmsg.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Log.e("Chromium ERROR", cmsg.message());
                }
                return super.onConsoleMessage(cmsg);
            }
        });
        this.webView.setWebViewClient(new BankWebViewClient());
    }

    /**
     * Third-party cookie acceptance is set per WebView and exists only from API 21; older versions
     * keep their default.
     */
    private void acceptCookies(WebView webView) {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * The comparison ignores case, so any other version value selects the release URL.
     */
    private void postPaymentData() {
        String version = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        if (version.equalsIgnoreCase("Test version")) {
            postTest(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST);
        } else {
            postRelaese(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE);
        }
    }

    /**
     * trustedUrl is set before posting, so a message from the very first page can be checked
     * against it. The query string built from the payment model is turned into bytes by
     * EncodingUtils and sent as the POST body.
     */
    private void postRelaese(String url) {
        this.trustedUrl = url;
        byte[] postData = EncodingUtils.getBytes(WebViewHelper.getQueryString(this.paymentModel), "base64");
        this.webView.postUrl(url, postData);
    }

    /**
     * Same steps as the release path, but the query string is also written to the debug log.
     */
    private void postTest(String url) {
        this.trustedUrl = url;
        Log.d(TAG, "postTest:  " + WebViewHelper.getQueryString(this.paymentModel));
        byte[] postData = EncodingUtils.getBytes(WebViewHelper.getQueryString(this.paymentModel), "base64");
        this.webView.postUrl(url, postData);
    }

    private void ifGetinBankReplaceUserAgentInWebView() {
        if (AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel().getName().equals("Getin Bank PBL")) {
            this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Android; Mobile; rv:39.0) Gecko/39.0 Firefox/39.0");
        }
    }

    /**
     * Any download the page starts is handed to an outside app through ACTION_VIEW on its URL; the
     * WebView itself does not save the file.
     */
    private void setDownloadListener() {
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                WebViewFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
    }

    /**
     * The result is always stored. If Configuration enables the result screen, WebResultEvent is
     * posted for a subscriber to show it; otherwise the flow ends right away.
     */
    private void handleChannelResult(PaymentResult paymentResult) {
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        if (Configuration.isPaymentResultEnabled()) {
            EventBus.getDefault().post(new WebResultEvent());
        } else {
            finishAndThrowPaymentResult(paymentResult);
        }
    }

    /**
     * The control value comes from the payment model, and the result is saved and passed to
     * OnClickHelper before PaymentEndedEventArgs is posted with an OK status. The data manager is
     * cleared only after that post, and then the activity finishes.
     */
    private void finishAndThrowPaymentResult(PaymentResult paymentResult) {
        paymentResult.setControl(this.paymentModel.getControl());
        saveOrUpdate(paymentResult);
        OnClickHelper.handleOneClick(paymentResult);
        EventBus.getDefault().post(new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
        AppSDK.getInstance().getDataManager().clear();
        getActivity().finish();
    }

    /**
     * An instruction result with no instructions ends the payment as canceled with a
     * disabled-channel message. Otherwise it replaces the model's instruction result, which
     * TransferFragment reads when it builds its view, and TransferChannelChangedEvent is posted.
     */
    private void handleCashAndTransferChannelResult(PaymentInstructionResult paymentInstructionResult) {
        if (paymentInstructionResult.getPaymentInstruction().getInstruction().size() == 0) {
            handleEndedEvent(this.mActivity.getString(R.string.dpsdk_error_code_canceled), this.mActivity.getString(R.string.disable_channel));
            return;
        }
        AppSDK.getInstance().getDataManager().getPaymentModel().setPaymentInstructionResult(paymentInstructionResult);
        EventBus.getDefault().post(new TransferChannelChangedEvent());
    }

    /**
     * The ended event carries no payment result, only the error code and message, and the host
     * activity is then finished.
     */
    private void handleEndedEvent(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(errorCode, errorMessage)));
        getActivity().finish();
    }

    private void saveOrUpdate(PaymentResult paymentResult) {
        addPaymentResult(paymentResult);
    }

    /**
     * The recipient id is copied from the payment model first. The result is written to the
     * database only when Configuration enables saving. An SQLException is logged and swallowed, so
     * the caller still posts the ended event.
     */
    public void addPaymentResult(PaymentResult item) {
        try {
            addMissingData(item);
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(item);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addMissingData(PaymentResult item) {
        item.setRecipientId(AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId());
    }

    /**
     * Builds and shows an alert with the given message; pressing OK finishes the host activity.
     */
    public Dialog onCreateDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage).setPositiveButton(getActivity().getString(R.string.dpsdk_ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                WebViewFragment.this.getActivity().finish();
            }
        });
        builder.create().show();
        return builder.create();
    }

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }
}
