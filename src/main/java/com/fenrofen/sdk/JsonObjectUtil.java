package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

/** Builds a JSON object from key/value pairs. */
public class JsonObjectUtil {
    public static BaseJSONObject withPairs(String k1, String v1, String k2, String v2) {
        return new BaseJSONObject().put(k1, v1).put(k2, v2);
    }
}
