package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonWrapHelper {
    public static BaseJSONObject wrap(BaseJSONObject baseJSONObject, String str) { return null; }
}
