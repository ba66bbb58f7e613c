package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonNester {
    public static BaseJSONObject wrap(Object obj, String str) { return null; }
}
