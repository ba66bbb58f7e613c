package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class StringValueJson {
    public static BaseJSONObject of(String str, String str1) { return null; }
}
