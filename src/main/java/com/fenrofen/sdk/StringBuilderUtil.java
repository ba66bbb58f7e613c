package com.fenrofen.sdk;

public class StringBuilderUtil {
    public static String appendAll(StringBuilder stringBuilder, String str, String str1) { return null; }
}
