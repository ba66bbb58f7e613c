package com.fenrofen.sdk.utils;

public class BaseUtils {
    public static byte[] decode(String str) { return null; }
    public static byte[] encode(byte[] bytes) { return null; }
    public static String getDecodeString(String str) { return null; }
    public static String getEncodedString(String str) { return null; }
    public static boolean isNull(String str) { return false; }
    public static boolean isNullJSONObject(String str) { return false; }
}
