package com.fenrofen.sdk;

public class UrlJoinHelper {
    public static String join(Object obj, String str, String str1) { return null; }
}
