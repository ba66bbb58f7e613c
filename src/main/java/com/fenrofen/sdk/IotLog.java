package com.fenrofen.sdk;

public class IotLog {
    public static StringBuilder start(String str, String str1, int i, String str2, String str3) { return null; }
}
