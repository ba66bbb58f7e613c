package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

/** Adapter from {@link ResponseCallback} to {@link IResultCallback}, handling result code 1001 as success. */
public final class ResultCallbackAdapter2 implements ResponseCallback {
    public final IResultCallback callback;

    public ResultCallbackAdapter2(IResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Only result code 1001 counts as success; every other code, including other success-looking
     * values, goes to onError with the server's message.
     */
    @Override
    public void onResponse(ResponseData responseData, int i) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
