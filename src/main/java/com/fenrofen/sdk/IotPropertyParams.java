package com.fenrofen.sdk;

import java.util.HashMap;

public class IotPropertyParams {
    public static String build(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
