/*
 * Translates a string-result reply for a settings callback: error code and message pass unchanged,
 * and success discards the result string before calling onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringResultForwarder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public StringResultForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess();
    }
}
