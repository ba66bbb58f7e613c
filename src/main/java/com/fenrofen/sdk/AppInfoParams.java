package com.fenrofen.sdk;

import java.util.HashMap;

public class AppInfoParams {
    public static String put(HashMap<String,String> hashMap, String str, String str1, String str2, String str3) { return null; }
}
