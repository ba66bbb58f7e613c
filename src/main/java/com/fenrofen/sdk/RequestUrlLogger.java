package com.fenrofen.sdk;

public class RequestUrlLogger {
    public static Object logRequest(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
