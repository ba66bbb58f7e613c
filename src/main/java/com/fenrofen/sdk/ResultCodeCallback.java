/*
 * Maps an HTTP response onto a result callback. Code 1001 means success with no data; any other
 * code is passed on with the response's error message.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public final class ResultCodeCallback implements ResponseCallback {
    public final IResultCallback callback;

    public ResultCodeCallback(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(ResponseData response, int reqCode) {
        if (response.getResultCode() == 1001) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }
}
