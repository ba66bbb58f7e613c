package com.fenrofen.sdk;

public class IotLogUtil {
    public static StringBuilder logIotRequest(String str, String str1, int i, String str2, String str3) { return null; }
}
