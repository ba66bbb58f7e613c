package com.fenrofen.sdk;

import java.util.HashMap;

public class SourceAppParam {
    public static String put(HashMap<String,String> hashMap, String str, String str1, HashMap<String,String> hashMap1, String str2) { return null; }
}
