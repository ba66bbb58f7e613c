package com.fenrofen.sdk;

public class RequestUrlHelper {
    public static String joinUrl(StringBuilder stringBuilder, String str, String str1) { return null; }
}
