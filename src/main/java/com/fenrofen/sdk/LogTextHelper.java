package com.fenrofen.sdk;

public class LogTextHelper {
    public static Object appendPairs(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static Object appendParts(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
