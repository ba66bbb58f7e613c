package com.fenrofen.sdk;

import net.RequestParams;

public class RequestParamsFactory {
    public static RequestParams buildParams(String str, String str1, int i, String str2, String str3) { return null; }
    public static RequestParams create(String str, String str1, int i, String str2, String str3) { return null; }
    public static RequestParams create(int i, String str, String str1) { return null; }
    public static RequestParams createPair(String str, String str1, int i, String str2, String str3) { return null; }
}
