package com.fenrofen.sdk;

public class PathLogBuilder {
    public static StringBuilder appendAndLog(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
