package com.fenrofen.sdk;

public class UrlFormatUtil {
    public static String formatUrl(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
}
