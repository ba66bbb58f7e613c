package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonTagLogger {
    public static StringBuilder logJson(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
