package com.norvidor.ble.fastcon.light.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the current family: family 0 uses the file "common_pref", family n "common_pref" + n.
 * switchFamily swaps the file; callers hold FAMILY_SWITCH_LOCK around a switch and around read-modify-write of keys.
 */
public final class EPreferencesUtils {
    private static final String PREFERENCE_NAME_BASE = "common_pref";
    public static final Object FAMILY_SWITCH_LOCK = new Object();
    public static volatile String PREFERENCE_NAME = PREFERENCE_NAME_BASE;
    private static volatile boolean sSwitching;

    private EPreferencesUtils() {
    }

    private static String nameForFamily(int index) {
        return index == 0 ? PREFERENCE_NAME_BASE : PREFERENCE_NAME_BASE + index;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void switchFamily(int index) {
        PREFERENCE_NAME = nameForFamily(index);
    }

    public static boolean isSwitching() {
        return sSwitching;
    }

    public static void setSwitching(boolean switching) {
        sSwitching = switching;
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    /** Clears the current family's preferences. */
    public static void clearAll(Context context) {
        sp(context).edit().clear().commit();
    }

    public static void clearAllForFamily(Context context, int index) {
        context.getSharedPreferences(nameForFamily(index), Context.MODE_PRIVATE).edit().clear().commit();
    }
}
