package com.fenrofen.sdk;

public class FormatHelper {
    public static String appendFormatted(String str, Object[] objects, StringBuilder stringBuilder) { return null; }
}
