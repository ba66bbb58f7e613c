package com.fenrofen.sdk;

public class StringConcat {
    public static String appendAll(StringBuilder stringBuilder, String str, String str1) { return null; }
    public static String concat(StringBuilder stringBuilder, String str, String str1) { return null; }
}
