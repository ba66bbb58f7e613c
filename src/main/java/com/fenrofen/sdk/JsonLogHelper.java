package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonLogHelper {
    public static StringBuilder log(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logAndCreateBuilder(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logAndNew(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logAndRenew(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logJson(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
