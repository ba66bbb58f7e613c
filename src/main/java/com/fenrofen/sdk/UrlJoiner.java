package com.fenrofen.sdk;

public class UrlJoiner {
    public static String join(StringBuilder stringBuilder, String str, String str1) { return null; }
}
