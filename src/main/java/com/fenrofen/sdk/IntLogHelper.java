package com.fenrofen.sdk;

public class IntLogHelper {
    public static StringBuilder log(StringBuilder stringBuilder, int i, String str, String str1, String str2) { return null; }
    public static void logMessage(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
}
