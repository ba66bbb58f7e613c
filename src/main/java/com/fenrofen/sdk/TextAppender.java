package com.fenrofen.sdk;

public class TextAppender {
    public static StringBuilder append(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
