package com.fenrofen.sdk;

public class MultiAppender {
    public static String appendAll(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
