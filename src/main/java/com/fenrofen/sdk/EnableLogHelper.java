package com.fenrofen.sdk;

public class EnableLogHelper {
    public static StringBuilder buildEnableLog(String str, String str1, int i, String str2, String str3) { return null; }
}
