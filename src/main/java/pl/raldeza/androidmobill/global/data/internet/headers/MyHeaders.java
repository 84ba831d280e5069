/*
 * Produces the header values the endpoint calls send: a pipe-separated description of the client,
 * a fixed JSON content type, and a device string loaded from stored preferences. The description
 * is built in one StringBuilder by the escVer overloads. Each overload appends one value and then
 * a '|' separator, except for the last field.
 */
package pl.raldeza.androidmobill.global.data.internet.headers;

import android.content.Context;
import android.os.Build;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;

/**
 * This class is responsible for creating headers for each request
 *
 */
public class MyHeaders {

    protected static final String contentType = "application/json";

    /**
     * Used only to read the internal_language_code string resource.
     */
    private Context context;

    public MyHeaders(Context context) {
        this.context = context;
    }

    /**
     * Eleven fields in fixed order: platform, OS release, SDK level, manufacturer, model, security
     * patch, app version name, app version code, two constant 1s, and the language code. A '|'
     * follows every field but the last.
     */
    public String getHeaderMobillVersion() {
        MyApplication application = MyApplication.getApplication();
        StringBuilder stringBuilder = new StringBuilder(128);

        escVer(stringBuilder, "android");
        escVer(stringBuilder, Build.VERSION.RELEASE);
        escVer(stringBuilder, Build.VERSION.SDK_INT);
        escVer(stringBuilder, Build.MANUFACTURER);
        escVer(stringBuilder, Build.MODEL);

        // SECURITY_PATCH exists only from API 23 (M); older devices get an empty field, so every
        // later field keeps its position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            escVer(stringBuilder, Build.VERSION.SECURITY_PATCH);
        } else {
            escVer(stringBuilder, "");
        }

        escVer(stringBuilder, application.getApplicationVersion());
        escVer(stringBuilder, application.getApplicationVersionCode());
        escVer(stringBuilder, 1);
        escVer(stringBuilder, 1);
        // Passing false leaves no trailing separator after the final field.
        escVer(stringBuilder, context.getString(R.string.internal_language_code), false);

        return stringBuilder.toString();
    }

    public String getLoginHeader() {
        return "DEPRACATED_NOW";
    }

    public String getDevice() {
        return AuthToken.loadDeviceFromPreferences();
    }

    public String getContentType() {
        return contentType;
    }


    /**
     * Replaces '|' and every character below 32 with '.', so no value can add an extra field; for
     * example "A|B\n" is written as "A.B.". A null value adds nothing but still gets its
     * separator, which leaves an empty field.
     */
    private void escVer(StringBuilder stringBuilder, String ver, boolean appendSeparator) {
        if (ver != null) {
            for (int i = 0; i < ver.length(); i++) {
                if (ver.charAt(i) == '|' || ver.charAt(i) < 32) {
                    stringBuilder.append('.');
                } else {
                    stringBuilder.append(ver.charAt(i));
                }
            }
        }
        if (appendSeparator) {
            stringBuilder.append('|');
        }
    }

    private void escVer(StringBuilder stringBuilder, String ver) {
        escVer(stringBuilder, ver, true);
    }

    /**
     * Integers are appended unescaped, since their decimal form cannot contain '|' or control
     * characters.
     */
    private void escVer(StringBuilder stringBuilder, int ver, boolean appendSeparator) {
        stringBuilder.append(ver);
        if (appendSeparator) {
            stringBuilder.append('|');
        }
    }

    private void escVer(StringBuilder stringBuilder, int ver) {
        escVer(stringBuilder, ver, true);
    }

}
