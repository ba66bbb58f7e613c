package com.fenrofen.sdk;

public class LogAppender {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static StringBuilder log(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
