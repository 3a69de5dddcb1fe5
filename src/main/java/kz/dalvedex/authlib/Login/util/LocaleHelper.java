/*
 * Stores a language code in the default shared preferences and applies it by building a context
 * whose configuration carries that locale. The onAttach overloads read the stored code, falling
 * back to the device language or to a given default, and pass it to setLocale. setLocale writes
 * the code back and also replaces the JVM default Locale.
 */
package kz.dalvedex.authlib.Login.util;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen UI language ("ru" or "kk") and gives contexts whose resources use it.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, getPersistedData(context, defaultLanguage));
    }

    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();

        Locale locale = new Locale(language);
        // This changes the default Locale for the whole process, so number and date formatting
        // elsewhere follows the chosen language too.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The new resources live in the returned context, not in the one passed in, so callers
        // must use the result.
        return context.createConfigurationContext(configuration);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage);
    }
}
