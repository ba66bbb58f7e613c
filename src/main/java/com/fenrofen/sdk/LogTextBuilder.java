package com.fenrofen.sdk;

public class LogTextBuilder {
    public static StringBuilder append(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static Object appendUrlWithId(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
