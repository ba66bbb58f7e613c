package com.fenrofen.sdk;

public class StringJoinHelper {
    public static String join(StringBuilder stringBuilder, String str, String str1) { return null; }
}
