package com.fenrofen.sdk;

public class LogAndResetHelper {
    public static String logAndReset(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
