package com.fenrofen.sdk;

public class IotSwitchLogger {
    public static StringBuilder logSwitch(String str, String str1, int i, String str2, String str3) { return null; }
}
