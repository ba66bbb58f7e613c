package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonParamLogHelper {
    public static StringBuilder logParam(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
