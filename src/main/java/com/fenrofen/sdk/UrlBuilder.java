package com.fenrofen.sdk;

public class UrlBuilder {
    public static String append(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String build(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String concat(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String join(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String joinUrl(StringBuilder stringBuilder, String str, String str1) { return null; }
}
