/*
 * Bridges an HTTP response callback to an IResultCallback; the request code is ignored.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

// Maps a response to IResultCallback: result code 1001 means success.
public final class ResponseCallbackAdapterAlt implements ResponseCallback {
    public final IResultCallback callback;

    public ResponseCallbackAdapterAlt(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            // Any other code, for example 1002, goes to onError together with the response's error
            // message.
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
