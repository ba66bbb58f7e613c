package com.fenrofen.sdk.utils;

public class StringCompressUtils {
    public static String gunzip(String str) { return null; }
}
