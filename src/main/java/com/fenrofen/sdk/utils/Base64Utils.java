package com.fenrofen.sdk.utils;

public class Base64Utils {
    public static byte[] decode(String str) { return null; }
    public static String encode(byte[] bytes) { return null; }
}
