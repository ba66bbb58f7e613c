package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.Map;

/**
 * Builds a BaseJSONObject with a single int field while adding a string to a params HashMap.
 */
public abstract class JsonParamBuilder {
    /**
     * Mutates the passed params map, putting key with paramValue, and returns a new body holding
     * only jsonKey.
     */
    public static BaseJSONObject buildJsonParam(Map params, String key, String paramValue, String jsonKey, int jsonValue) {
        // An existing entry under key is replaced.
        params.put(key, paramValue);
        BaseJSONObject body = new BaseJSONObject();
        body.put(jsonKey, jsonValue);
        return body;
    }
}
