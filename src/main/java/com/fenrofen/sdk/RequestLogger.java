package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class RequestLogger {
    public static StringBuilder logBegin(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
    public static StringBuilder logRequest(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
