package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class JsonObjectUtil {
    public static BaseJSONObject withPairs(String str, String str1, String str2, String str3) { return null; }
}
