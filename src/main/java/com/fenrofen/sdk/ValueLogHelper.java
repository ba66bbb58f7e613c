package com.fenrofen.sdk;

public class ValueLogHelper {
    public static void logWithValue(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
}
