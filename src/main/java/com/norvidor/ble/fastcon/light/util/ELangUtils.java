/*
 * Switches a context to a language given as a string and returns a new context whose resources use
 * it. Along the way it also rewrites the process-wide default locale list and the passed context's
 * own Resources configuration, so the change reaches further than the returned context.
 */
package com.norvidor.ble.fastcon.light.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ELangUtils {


    public static Context attachBaseContext(Context newBase, String lang) {
        return updateResources(newBase, lang);
    }
    ///国际化

    private static Context updateResources(Context context, String lang) {
        ELogUtils.d("dev", "updateResources-> " + lang);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        // Any string containing "rTW" or "tw" maps to Traditional Chinese; otherwise a tag such as
        // "en-US" is cut to "en".
        if (lang.contains("rTW") || lang.contains("tw")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            if (lang.contains("-")) {
                lang = lang.split("-")[0];
            }
            locale = new Locale(lang);
        }

        // In the Traditional Chinese branch lang was not cut, so the list is parsed from the full
        // string.
        LocaleList localeList = LocaleList.forLanguageTags(lang);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        configuration.locale = locale;
        // setLocale replaces the configuration's locale list with this single locale, so the list
        // set above survives only as the process default.
        configuration.setLocale(locale);

        context = context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, metrics);
        return context;

    }
}
