package com.fenrofen.sdk;

public class LogFinishHelper {
    public static StringBuilder appendAndLog(Object obj, String str, String str1, String str2, String str3) { return null; }
}
