/*
 * Continues a pending device-config request after a preceding step. When that step succeeds it
 * reissues setDeviceConfigDormancy with the stored path, tag, body and callback. When it fails,
 * the caller sees the code and message of the stored earlier response rather than those of the
 * step that just failed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;

public final class RetryRequestCallback implements IResultCallback {
    public final IotDeviceRequests requestClient;
    public final String path;
    public final String tag;
    public final BaseJSONObject body;
    public final IStringResultCallback callback;
    public final ResponseData response;

    public RetryRequestCallback(IotDeviceRequests requestClient, String path, String tag,
                        BaseJSONObject body, IStringResultCallback callback, ResponseData response) {
        this.requestClient = requestClient;
        this.path = path;
        this.tag = tag;
        this.body = body;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        requestClient.setDeviceConfigDormancy(path, tag, body, callback);
    }

    @Override
    public void onError(int code, String msg) {
        // The code and msg arguments are ignored.
        callback.onError(response.getResultCode(), response.getErrorMessage());
    }
}
