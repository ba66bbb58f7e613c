package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class StringDpJson {
    public static BaseJSONObject create(String str, String str1) { return null; }
}
