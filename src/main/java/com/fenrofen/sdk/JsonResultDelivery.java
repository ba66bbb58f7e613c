/*
 * Reads one key from a response's JSON result and passes it to onSuccess; with org.json optString,
 * a missing key yields an empty string instead of null.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

import org.json.JSONObject;

public abstract class JsonResultDelivery {
    public static void deliverJsonString(ResponseData data, String key, IStringResultCallback callback) {
        JSONObject json = data.getJsonResult();
        callback.onSuccess(json.optString(key));
    }
}
