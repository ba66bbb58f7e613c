/*
 * Adapts an IStringResultCallback reply to an ISetDeviceParamsCallback. Errors map to onFailed
 * with the same code and message, and success drops the response string and calls the no-argument
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetParamsForwarder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SetParamsForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    @Override
    public final void onSuccess(String responseStr) {
        this.callback.onSuccess();
    }
}
