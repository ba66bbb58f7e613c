package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonLog {
    public static StringBuilder log(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
