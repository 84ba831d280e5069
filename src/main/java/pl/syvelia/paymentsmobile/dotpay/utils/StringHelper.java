/*
 * Static text helpers for the payment screens: null-or-empty checks, the acceptance sentences
 * shown next to the merchant and recurring-charge agreements, HTML rendering and a lookup of the
 * host app's label. Both sentence builders read the merchant name from Configuration and the
 * language from the SDK preferences singleton, so both must be set up before these builders are
 * called.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;

public class StringHelper {

    public static final String SPLIT = "\\s";

    private static final String SPACE = " ";

    private static String POLICY_HTML =
            "<a title=\"regulamin płatności\" target=\"_blank\" " +
                    "href=\"https://ssl.dotpay.pl/files/regulamin_dotpay_sa_dokonywania_wplat_w_serwisie_dotpay.pdf\">" +
                    "Regulamin" +
                    "</a> ";

    /**
     * Turns both null and the empty string into null; any other string, including one made only of
     * spaces, comes back unchanged.
     */
    @Nullable
    public static String emptyToNull(@Nullable String string) {
        return isNullOrEmpty(string) ? null : string;
    }

    public static boolean isNullOrEmpty(@Nullable String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Joins the acceptance label and the merchant regulation strings with no separator, so any
     * spacing must come from the resources. For any app language other than pl (compared ignoring
     * case) it adds " of"; e.g. language en and merchant name Shop give label + regulation + " of
     * Shop.". A null or empty merchant name falls back to the default shop string. The stored
     * language must not be null.
     */
    public static String generateMerchantPolicyText(Context mContext) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mContext.getString(R.string.dpsdk_acceptance_label));
        stringBuilder.append(mContext.getString(R.string.dpsdk_merchant_regulation));
        if (!AppSDK.getInstance().getPreferencesManager().getApplicationLanguage().equalsIgnoreCase("pl")) {
            stringBuilder.append(" of");
        }
        stringBuilder.append(SPACE);
        if (StringHelper.isNullOrEmpty(Configuration.getMerchantName())) {
            stringBuilder.append(mContext.getString(R.string.dpsdk_default_merchant_shop_text));
        } else {
            stringBuilder.append(Configuration.getMerchantName());
        }
        stringBuilder.append(".");
        return stringBuilder.toString();
    }

    /**
     * Same shape as the merchant sentence but with no language-dependent word: the
     * recurring-charges text, a space, the merchant name or its default, then a period.
     */
    public static String generateRecurringChargesPolicyText(Context mContext) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mContext.getString(R.string.dpsdk_recurring_charges_policy));
        stringBuilder.append("");
        stringBuilder.append(SPACE);
        if (StringHelper.isNullOrEmpty(Configuration.getMerchantName())) {
            stringBuilder.append(mContext.getString(R.string.dpsdk_default_recurring_shop_text));
        } else {
            stringBuilder.append(Configuration.getMerchantName());
        }
        stringBuilder.append(".");
        return  stringBuilder.toString();
    }

    @SuppressWarnings("deprecation")
    public Spanned generateHtml(String stringExtra) {
        return Html.fromHtml(stringExtra);
    }

    /**
     * Looks up the label of the app's own package; if the lookup throws NameNotFoundException the
     * result is "Unknown".
     */
    public static String getAppName(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // falls back to "Unknown" below
        }

        return (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "Unknown");

    }
}
