package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonLogAppender {
    public static StringBuilder appendJsonAndLog(BaseJSONObject baseJSONObject, StringBuilder stringBuilder, String str) { return null; }
}
