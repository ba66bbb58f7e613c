package com.fenrofen.sdk;

import net.RequestParams;

public class SingleParam {
    public static RequestParams of(int i, String str, String str1) { return null; }
}
