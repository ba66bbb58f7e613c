package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonPairBuilder {
    public static BaseJSONObject buildJsonPair(String str, String str1, String str2, String str3) { return null; }
}
