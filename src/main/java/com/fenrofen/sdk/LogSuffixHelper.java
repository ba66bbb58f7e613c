package com.fenrofen.sdk;

public class LogSuffixHelper {
    public static StringBuilder appendLogAndReset(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
