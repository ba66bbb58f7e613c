package com.fenrofen.sdk;

public class LogFormatUtils {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, int i, String str, String str1, String str2) { return null; }
    public static void logFormatted2(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
}
