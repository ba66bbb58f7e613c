package com.fenrofen.sdk;

public class UrlLogUtil {
    public static StringBuilder logUrl(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
