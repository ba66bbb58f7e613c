package com.fenrofen.sdk;

public class LogLineWriter {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
