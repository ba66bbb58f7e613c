package com.fenrofen.sdk.utils;

import android.util.Base64;

/** Plain Base64 (no line wraps). */
public class Base64Utils {
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
