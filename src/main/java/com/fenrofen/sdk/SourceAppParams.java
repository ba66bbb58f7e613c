package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.HashMap;

public class SourceAppParams {
    public static String put(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) { return null; }
    public static void putAndLog(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
    public static BaseJSONObject putWithIntJson(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
