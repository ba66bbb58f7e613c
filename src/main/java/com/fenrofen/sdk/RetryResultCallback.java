/*
 * Waits on an intermediate result and then repeats a getDeviceConfig call on the owner. The
 * repeated call uses the exact arguments captured at construction and passes the same
 * string-result callback, so the final answer reaches the original caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

import java.util.List;

public final class RetryResultCallback implements IResultCallback {
    public final IotDeviceRequests owner;
    public final String name;
    public final List items;
    public final boolean flag;
    public final int type;
    public final IStringResultCallback callback;
    public final ResponseData response;

    public RetryResultCallback(IotDeviceRequests owner, String name, List items, boolean flag, int type, IStringResultCallback callback, ResponseData response) {
        this.owner = owner;
        this.name = name;
        this.items = items;
        this.flag = flag;
        this.type = type;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void onError(int code, String msg) {
        this.callback.onError(this.response.getResultCode(), this.response.getErrorMessage());
    }

    @Override
    public final void onSuccess() {
        this.owner.getDeviceConfig(this.name, this.items, this.flag, this.type, this.callback);
    }
}
