package com.fenrofen.sdk;

public class ChimeLogHelper {
    public static StringBuilder logAndCreateBuilder(String str, String str1, int i, String str2, String str3) { return null; }
}
