package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

/**
 * Maps an HTTP response onto a result callback by its result code.
 */
public final class ResponseCallbackAdapter implements HttpRequests.ResponseCallback {

    public final IResultCallback callback;

    public ResponseCallbackAdapter(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData data, int code) {
        // result code 1001 is treated as success
        if (data.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            // Any other code is passed on together with the server's error message.
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }
    }
}
