package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class PayloadLogger {
    public static StringBuilder logPayload(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
