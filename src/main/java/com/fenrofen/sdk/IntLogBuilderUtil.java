package com.fenrofen.sdk;

public class IntLogBuilderUtil {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, int i, String str, String str1, String str2) { return null; }
}
