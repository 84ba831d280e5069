/*
 * Switches the language that the resources of the given context resolve to.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LanguageHelper {

    private LanguageHelper() {
    }

    /**
     * Shows the SDK's screens in this language (e.g. "pl", "en").
     */
    public static void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // This also changes the process-wide default locale, which affects formatting everywhere
        // in the app, not only this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes; other settings such as
        // screen metrics are kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
