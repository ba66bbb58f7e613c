package com.fenrofen.sdk;

public class LogMessage {
    public static Object compose(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
