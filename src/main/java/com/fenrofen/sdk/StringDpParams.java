package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class StringDpParams {
    public static BaseJSONObject build(String str, String str1) { return null; }
}
