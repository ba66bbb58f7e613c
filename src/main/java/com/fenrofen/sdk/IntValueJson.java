package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class IntValueJson {
    public static BaseJSONObject of(int i, String str) { return null; }
}
