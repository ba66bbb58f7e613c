package com.fenrofen.sdk;

public class SingleParamBuilder {
    public static RequestParams buildParams(int i, String str, String str1) { return null; }
}
