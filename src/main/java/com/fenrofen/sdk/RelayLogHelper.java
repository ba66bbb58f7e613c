package com.fenrofen.sdk;

public class RelayLogHelper {
    public static StringBuilder startLog(String str, String str1, int i, String str2, String str3) { return null; }
}
