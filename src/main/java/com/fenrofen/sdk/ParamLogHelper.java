package com.fenrofen.sdk;

import java.util.HashMap;

public class ParamLogHelper {
    public static void putSourceAndLog(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
    public static void putSourceAppAndLog(HashMap<String,String> hashMap, String str, String str1, HashMap<String,String> hashMap1, String str2) {}
}
