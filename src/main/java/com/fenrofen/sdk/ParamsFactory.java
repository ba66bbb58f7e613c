package com.fenrofen.sdk;

import net.RequestParams;

public class ParamsFactory {
    public static RequestParams create(String str, String str1, int i, String str2, String str3) { return null; }
    public static RequestParams create(int i, String str, String str1) { return null; }
    public static RequestParams createParams(int i, String str, String str1) { return null; }
}
