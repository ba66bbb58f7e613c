package com.fenrofen.sdk;

public class UrlJoinUtil {
    public static String joinUrl(Object obj, String str, String str1) { return null; }
}
