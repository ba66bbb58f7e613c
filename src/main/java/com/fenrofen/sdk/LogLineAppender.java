package com.fenrofen.sdk;

public class LogLineAppender {
    public static StringBuilder append(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
