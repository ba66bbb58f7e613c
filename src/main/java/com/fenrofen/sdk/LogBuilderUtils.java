package com.fenrofen.sdk;

public class LogBuilderUtils {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, int i, String str, String str1, String str2) { return null; }
    public static void logConcat(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
}
