package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

// Maps a response to IResultCallback: result code 1001 means success.
public final class ResponseCallbackAdapter2 implements ResponseCallback {
    public final IResultCallback callback;

    public ResponseCallbackAdapter2(IResultCallback cb) { this.callback = cb; }

    @Override
    public final void onResponse(ResponseData rd, int reqId) {
        int code = rd.getResultCode();
        // Only 1001 counts as success; every other code goes to onError. The code is read again
        // for that call.
        if (code == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(rd.getResultCode(), rd.getErrorMessage());
        }
    }
}
