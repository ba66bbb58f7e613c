package com.fenrofen.sdk;

import java.util.HashMap;

public class IotParams {
    public static String append(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
