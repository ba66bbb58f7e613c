package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

/**
 * Helper for building small JSON request bodies.
 */
public abstract class JsonHelper {
    /** Builds a JSON object holding a single integer entry. */
    public static BaseJSONObject of(int value, String key) {
        BaseJSONObject object = new BaseJSONObject();
        object.put(key, value);
        return object;
    }
}
