/*
 * Builds a new two-entry JSON object from two string key-value pairs, putting them in argument
 * order.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public abstract class JsonPairFactory {
    public static BaseJSONObject buildJsonPair(String firstKey, String firstValue, String secondKey, String secondValue) {
        BaseJSONObject obj = new BaseJSONObject();
        obj.put(firstKey, firstValue);
        obj.put(secondKey, secondValue);
        return obj;
    }
}
