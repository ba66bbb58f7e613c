package com.fenrofen.sdk;

public class ParamsCreator {
    public static RequestParams createResult(int i, String str, String str1) { return null; }
}
