package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

/**
 * Builds a {@link BaseJSONObject} with a single string property.
 */
public abstract class StringJsonBuilder {
    public static BaseJSONObject buildStringJson(String key, String value) {
        BaseJSONObject param = new BaseJSONObject();
        param.put(key, value);
        return param;
    }
}
