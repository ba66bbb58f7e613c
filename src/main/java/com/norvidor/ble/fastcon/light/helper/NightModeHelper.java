/*
 * Stores whether the app theme follows the system night setting and applies it through
 * AppCompatDelegate, where false forces day mode. initNightMode writes and applies follow-system
 * on every call, and the stored flag reads as true if never written.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;

public class NightModeHelper {

    private static final String NIGHT_MODE = "night_mode";

    public static void initNightMode(Context context) {
        setNightMode(context, true);
    }

    public static boolean isNightModeFollowSys(Context context) {
        return EPreferencesUtils.getBoolean(context, NIGHT_MODE, true);
    }

    public static void setNightMode(Context context, boolean isFollowSys) {
        EPreferencesUtils.putBoolean(context, NIGHT_MODE, isFollowSys);
        AppCompatDelegate.setDefaultNightMode(isFollowSys ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
    }

}
