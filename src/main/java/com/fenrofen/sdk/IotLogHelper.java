package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class IotLogHelper {
    public static StringBuilder appendJsonAndLog(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logAndNew(String str, String str1, int i, String str2, String str3) { return null; }
    public static StringBuilder logIotSet(String str, String str1, int i, String str2, String str3) { return null; }
}
