package com.fenrofen.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.Map;

/** SDK key-value store: plain values in the default MMKV, the session in an encrypted MMKV. */
public final class MMKVUtil {
    public static final String CLOUD_SERVER_HINT = "CLOUD_SERVER_HINT_";
    public static final String CLOUD_AI_HINT = "CLOUD_AI_HINT_";
    public static final String DEVICE_VIDEO_PASSWORD = "DEVICE_VIDEO_PASSWORD_";
    public static final String DEVICE_VIDEO_PASSWORD_IS_SET = "DEVICE_VIDEO_PASSWORD_IS_SET_";
    private static final String ENCRYPT_ID = "fenrofen_encrypt";
    private static final String ENCRYPT_KEY = "fenrofen_sdk_key";
    /** SharedPreferences file the session lived in before MMKV. */
    private static final String OLD_USER_PREFS = "fenrofen_user";

    private MMKVUtil() {
    }

    private static MMKV plain() {
        return MMKV.defaultMMKV();
    }

    private static MMKV encrypted() {
        return MMKV.mmkvWithID(ENCRYPT_ID, MMKV.SINGLE_PROCESS_MODE, ENCRYPT_KEY);
    }

    /** Moves a session kept in the old SharedPreferences into the encrypted store, once. */
    public static void importFenrofenUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(OLD_USER_PREFS, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        if (all.isEmpty()) return;
        MMKV kv = encrypted();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (e.getValue() != null && !kv.containsKey(e.getKey())) kv.encode(e.getKey(), String.valueOf(e.getValue()));
        }
        sp.edit().clear().apply();
    }

    public static void setData(String key, String value) {
        plain().encode(key, value);
    }

    public static String getData(String key) {
        return plain().decodeString(key, "");
    }

    public static int getIntData(String key) {
        return plain().decodeInt(key, 0);
    }

    public static boolean getDataBool(String key) {
        return plain().decodeBool(key, false);
    }

    public static void deleteData(String key) {
        plain().removeValueForKey(key);
    }

    public static void setEncryptData(String key, String value) {
        encrypted().encode(key, value);
    }

    public static String getEncryptData(String key) {
        return encrypted().decodeString(key, "");
    }

    public static void deleteEncryptData(String key) {
        encrypted().removeValueForKey(key);
    }
}
