package com.fenrofen.sdk;

public class LogTextAppender {
    public static Object appendParts(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
