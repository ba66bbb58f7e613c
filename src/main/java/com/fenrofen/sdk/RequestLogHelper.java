package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class RequestLogHelper {
    public static StringBuilder logIotRequest(String str, String str1, int i, String str2, String str3) { return null; }
    public static StringBuilder logJson(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logParams(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logRequestBody(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder logRequestStart(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
    public static StringBuilder logUrl(StringBuilder stringBuilder, String str, String str1, String str2) { return null; }
}
