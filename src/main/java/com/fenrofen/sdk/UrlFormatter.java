package com.fenrofen.sdk;

public class UrlFormatter {
    public static String append(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String appendFormatted(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String format(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String formatAppend(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String formatPath(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
    public static String formatUrl(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
}
