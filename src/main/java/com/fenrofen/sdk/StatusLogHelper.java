package com.fenrofen.sdk;

public class StatusLogHelper {
    public static StringBuilder log(StringBuilder stringBuilder, int i, String str, String str1, String str2) { return null; }
}
