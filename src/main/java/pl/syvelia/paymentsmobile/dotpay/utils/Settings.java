package pl.syvelia.paymentsmobile.dotpay.utils;

public final class Settings {

    /**
     * The server receives this value, so change it with each SDK release.
     */
    private static final String SDK_VERSION = "1.4.16";

    private Settings() {
    }

    /**
     * Sent to the payment server as the application version.
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
