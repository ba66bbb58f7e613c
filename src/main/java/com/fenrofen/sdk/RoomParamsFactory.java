package com.fenrofen.sdk;

import net.RequestParams;

public class RoomParamsFactory {
    public static RequestParams createParams(String str, String str1, int i, String str2, String str3) { return null; }
}
