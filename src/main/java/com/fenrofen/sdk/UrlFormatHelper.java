package com.fenrofen.sdk;

public class UrlFormatHelper {
    public static String appendFormat(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String appendFormatted(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String format(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String formatInto(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String formatUrl(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
}
