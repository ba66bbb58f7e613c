package com.fenrofen.sdk;

import java.util.HashMap;
import java.util.Map;

public class SourceAppParamHelper {
    public static void putAndLog(Map<String,String> map, String str, String str1, Map<String,String> map1, String str2) {}
    public static void putSourceApp(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
    public static void putSourceAppAndLog(HashMap<String,Object> hashMap, String str, String str1, HashMap<String,Object> hashMap1, String str2) {}
}
