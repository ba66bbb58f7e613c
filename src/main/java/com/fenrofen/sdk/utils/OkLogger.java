package com.fenrofen.sdk.utils;

public class OkLogger {
    public static String e(Exception exception) { return null; }
}
