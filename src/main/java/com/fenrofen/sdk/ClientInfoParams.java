package com.fenrofen.sdk;

import java.util.HashMap;

public class ClientInfoParams {
    public static String put(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
    public static Object putAndGetTime(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
}
