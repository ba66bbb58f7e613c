package com.fenrofen.sdk;

public class BuilderLogUtils {
    public static void logAppended(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
    public static void logConcat(StringBuilder stringBuilder, int i, String str, String str1, String str2) {}
}
