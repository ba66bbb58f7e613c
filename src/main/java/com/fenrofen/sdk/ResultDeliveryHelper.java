package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

/** Hands one string field of the response JSON to the caller. */
public class ResultDeliveryHelper {
    public static void deliverResult(ResponseData data, String key, IStringResultCallback callback) {
        callback.onSuccess(data.getJsonResult().optString(key));
    }
}
