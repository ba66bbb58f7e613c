package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class StringJsonHelper {
    public static BaseJSONObject buildStringJson(String str, String str1) { return null; }
}
