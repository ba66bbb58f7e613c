package com.fenrofen.sdk;

public class UrlLogHelper {
    public static StringBuilder appendUrlAndLog(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
    public static StringBuilder log(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
    public static StringBuilder logUrl(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
    public static StringBuilder logUrl(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
