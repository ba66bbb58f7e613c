/*
 * Adapts a string-result reply to ISetDeviceParamsCallback without touching any cache. Error code
 * and message pass through as onFailed, and success discards the JSON. It is the plain counterpart
 * of the caching Set...Callback classes.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetDeviceParamsForwarder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SetDeviceParamsForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        callback.onSuccess();
    }
}
