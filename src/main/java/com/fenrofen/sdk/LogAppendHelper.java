package com.fenrofen.sdk;

public class LogAppendHelper {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static Object appendPathAndId(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
