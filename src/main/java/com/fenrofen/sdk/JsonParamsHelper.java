package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.Map;

/**
 * Helper for building JSON params.
 */
public abstract class JsonParamsHelper {

    /**
     * Puts key/value into the params map and returns a JSON object string
     * holding innerKey with the given int value.
     *
     * @param params    the params map to add entry to
     * @param key       the key put into params
     * @param value     the value put into params
     * @param innerKey  the key of the returned JSON object
     * @param enableVal the int value of innerKey
     */
    public static String buildParamJson(Map params, String key,
                                        String value, String innerKey, int enableVal) {
        // Side effect: the caller's map gains this entry, and an existing value for the key is
        // replaced.
        params.put(key, value);
        BaseJSONObject obj = new BaseJSONObject();
        obj.put(innerKey, enableVal);
        // For example innerKey "enable" with 1 gives a JSON object holding just that key and
        // value; key and value in params are not included.
        return obj.toString();
    }
}
