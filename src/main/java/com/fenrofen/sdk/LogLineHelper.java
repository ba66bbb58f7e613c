package com.fenrofen.sdk;

public class LogLineHelper {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static StringBuilder log(String str, String str1, String str2) { return null; }
    public static StringBuilder logAndRenew(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
