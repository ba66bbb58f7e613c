package com.norvidor.ble.fastcon.light.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Phone locale facts.
 */
public final class BLPhoneUtils {
    private BLPhoneUtils() {
    }

    /** The system language as "language-country" in lower case, e.g. "zh-cn", or just "en" without a country. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String lang = TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
        return lang.toLowerCase(Locale.ENGLISH);
    }

    /** Upper-case ISO country: the SIM's, else the network's, else the locale's. */
    public static String getCountryStrong() {
        String country = null;
        TelephonyManager tm = (TelephonyManager) EAppUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.ENGLISH);
    }
}
