package com.fenrofen.sdk;

public class UrlLogBuilder {
    public static StringBuilder appendUrlAndId(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static StringBuilder log(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
