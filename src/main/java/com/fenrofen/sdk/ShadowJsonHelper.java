package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class ShadowJsonHelper {
    public static BaseJSONObject getChildObject(BaseJSONObject baseJSONObject, String str) { return null; }
    public static BaseJSONObject getJsonObject(BaseJSONObject baseJSONObject, String str) { return null; }
    public static BaseJSONObject getObject(BaseJSONObject baseJSONObject, String str) { return null; }
    public static BaseJSONObject wrap(BaseJSONObject baseJSONObject, String str) { return null; }
    public static BaseJSONObject wrapWithKey(BaseJSONObject baseJSONObject, String str) { return null; }
}
