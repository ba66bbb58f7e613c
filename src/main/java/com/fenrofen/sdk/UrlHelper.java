package com.fenrofen.sdk;

public class UrlHelper {
    public static String append(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String appendUrl(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String buildUrl(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String concat(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String join(StringBuilder stringBuilder, String str, String str1) { return null; }
}
