package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

/**
 * Builds a {@link BaseJSONObject} with a single integer property and returns
 * its JSON string representation.
 */
public abstract class IntJsonBuilder {
    /**
     * Key and value are written as given, so a null key follows whatever BaseJSONObject.put does
     * with one.
     */
    public static String buildIntJson(int value, String key) {
        BaseJSONObject param = new BaseJSONObject();
        param.put(key, value);
        String msg = param.toString();
        return msg;
    }
}
