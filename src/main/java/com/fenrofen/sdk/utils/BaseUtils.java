package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Base64 and null checks used by the SDK. */
public class BaseUtils {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    public static String getEncodedString(String str) {
        return str == null ? null : encode(str.getBytes(StandardCharsets.UTF_8));
    }

    public static String getDecodeString(String str) {
        if (TextUtils.isEmpty(str)) return str;
        try {
            return new String(decode(str), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return str;
        }
    }

    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /** True when the text is empty or is not a JSON object with at least one key. */
    public static boolean isNullJSONObject(String str) {
        if (isNull(str)) return true;
        try {
            return new JSONObject(str).length() == 0;
        } catch (Exception e) {
            return true;
        }
    }
}
