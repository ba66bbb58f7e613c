package com.fenrofen.sdk;

public class IotRequestLogger {
    public static StringBuilder logRequest(String str, String str1, int i, String str2, String str3) { return null; }
}
