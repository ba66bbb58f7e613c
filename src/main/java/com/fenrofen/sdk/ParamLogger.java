package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.HashMap;

public class ParamLogger {
    public static void logMapWithJson(HashMap<String,String> hashMap, String str, String str1, HashMap<String,String> hashMap1, String str2) {}
    public static StringBuilder logParams(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static void putAndLogJson(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
}
