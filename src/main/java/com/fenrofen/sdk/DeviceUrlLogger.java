package com.fenrofen.sdk;

public class DeviceUrlLogger {
    public static String logAndReset(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
