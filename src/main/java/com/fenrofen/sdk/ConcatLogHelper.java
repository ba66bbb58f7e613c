package com.fenrofen.sdk;

public class ConcatLogHelper {
    public static void logMessage(String str, String str1, String str2) {}
}
