/*
 * Maps an HTTP ResponseData to an IResultCallback. Result code 1001 means success, and any other
 * code is passed to onError together with the response's error message.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public final class ResponseResultCallback implements ResponseCallback {
    public final IResultCallback callback;

    public ResponseResultCallback(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData responseData, int i) { 
        // Only an exact match counts as success. For example, a code of 1000 or 0 goes to onError
        // carrying that same code.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
