package com.fenrofen.sdk;

import java.util.HashMap;

public class SourceParamHelper {
    public static void putAndLog(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
    public static void putSourceAndLog(HashMap<String,String> hashMap, String str, String str1, HashMap<String,String> hashMap1, String str2) {}
    public static void putSourceApp(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
}
