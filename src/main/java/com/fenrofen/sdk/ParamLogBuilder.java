package com.fenrofen.sdk;

public class ParamLogBuilder {
    public static StringBuilder build(String str, String str1, int i, String str2, String str3) { return null; }
}
