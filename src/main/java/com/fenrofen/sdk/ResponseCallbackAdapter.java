/*
 * Maps a response onto a result callback. Result code 1001 counts as success. Any other code, for
 * example 1002, goes to onError with that code and the response's error message. The request code
 * is not used.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

/** Adapts a response callback (1001=success) to IResultCallback. */
public final class ResponseCallbackAdapter implements ResponseCallback {
    public final IResultCallback callback;

    public ResponseCallbackAdapter(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
