package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class StringBuilderUtils {
    public static StringBuilder logAndReset(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
