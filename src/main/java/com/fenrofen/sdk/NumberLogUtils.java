package com.fenrofen.sdk;

public class NumberLogUtils {
    public static void logNumberMessage(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
}
