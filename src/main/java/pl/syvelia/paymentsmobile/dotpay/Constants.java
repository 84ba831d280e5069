package pl.syvelia.paymentsmobile.dotpay;

/**
 * Addresses of the payment servers. Test and release both point at the payments stand-in on
 * this machine (port 8090): the REST API that DotPayInvoker calls, and the web payment page that
 * WebViewFragment and WebViewProxy post the payment to.
 */
public final class Constants {

    public static final String PAYMENT_SERVER_URL = "http://localhost:8090/";

    public static final String DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST = PAYMENT_SERVER_URL + "test_payment/";
    public static final String DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE = PAYMENT_SERVER_URL + "payment/";

    /**
     * Each API URL is its web payment URL plus "payment_api/".
     */
    public static final String DOT_PAY_WEB_PAYMENT_URL_TEST = DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST + "payment_api/";
    public static final String DOT_PAY_WEB_PAYMENT_URL_RELEASE = DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE + "payment_api/";

    private Constants() {
    }
}
