package com.fenrofen.sdk;

public class ConcatHelper {
    public static String concat(StringBuilder stringBuilder, String str, String str1) { return null; }
}
