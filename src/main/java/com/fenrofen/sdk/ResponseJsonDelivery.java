/*
 * Sends the consumer the JSON object stored under a given key of a response, as text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public abstract class ResponseJsonDelivery {

    public static void deliverJsonObject(ResponseData data, String key, IStringResultCallback callback) {
        callback.onSuccess(data.getJsonResult().optBaseJSONObject(key).toString());
    }
}
