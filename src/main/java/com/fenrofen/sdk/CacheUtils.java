package com.fenrofen.sdk;

public class CacheUtils {
    public static StringBuilder startLog(String str, String str1, int i, String str2, String str3) { return null; }
}
