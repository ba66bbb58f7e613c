package com.fenrofen.sdk;

public class IntLogUtils {
    public static void logConcat(int i, String str, String str1) {}
}
