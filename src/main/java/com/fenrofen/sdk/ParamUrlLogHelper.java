package com.fenrofen.sdk;

public class ParamUrlLogHelper {
    public static StringBuilder logUrlWithParam(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
