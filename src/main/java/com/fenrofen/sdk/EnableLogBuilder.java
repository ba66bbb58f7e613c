package com.fenrofen.sdk;

public class EnableLogBuilder {
    public static StringBuilder log(String str, String str1, int i, String str2, String str3) { return null; }
}
