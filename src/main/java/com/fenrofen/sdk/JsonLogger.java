package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonLogger {
    public static StringBuilder log(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
