package com.fenrofen.sdk;

public class ConcatLogger {
    public static StringBuilder log(String str, String str1, String str2) { return null; }
}
