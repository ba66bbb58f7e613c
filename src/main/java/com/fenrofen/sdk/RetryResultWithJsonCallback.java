/*
 * Waits on an intermediate result and then calls getDeviceConfigDormancy on the owner. That call
 * uses the name, items and json captured at construction and the same string-result callback, so
 * the final answer reaches the original caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.List;

public final class RetryResultWithJsonCallback implements IResultCallback {
    public final IotDeviceRequests owner;
    public final String name;
    public final List items;
    public final BaseJSONObject json;
    public final IStringResultCallback callback;
    public final ResponseData response;

    public RetryResultWithJsonCallback(IotDeviceRequests owner, String name, List items, BaseJSONObject json, IStringResultCallback callback, ResponseData response) {
        this.owner = owner;
        this.name = name;
        this.items = items;
        this.json = json;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void onError(int code, String msg) {
        this.callback.onError(this.response.getResultCode(), this.response.getErrorMessage());
    }

    @Override
    public final void onSuccess() {
        this.owner.getDeviceConfigDormancy(this.name, this.items, this.json, this.callback);
    }
}
