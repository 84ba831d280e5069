package pl.raldeza.androidmobill.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app's language across a payment, whose screens switch the locale to their own.
 */
public class LanguageHelper {

    private Locale rememberedLocale;

    public void rememberLanguage(Context context) {
        // Overwrites any earlier value, so restoreLanguage brings back the locale of the latest
        // call.
        rememberedLocale = context.getResources().getConfiguration().locale;
    }

    /**
     * Puts back the locale saved by rememberLanguage; does nothing before it.
     */
    public void restoreLanguage(Context context) {
        if (rememberedLocale == null) {
            return;
        }
        // Also changes the default locale used by formatting that takes no explicit locale.
        Locale.setDefault(rememberedLocale);
        Resources resources = context.getResources();
        // A copy, so the resources' configuration is changed only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = rememberedLocale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
