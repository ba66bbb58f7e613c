package com.fenrofen.sdk;

import java.util.HashMap;

public class CommonParams {
    public static Object fill(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
    public static String putDeviceInfo(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
}
