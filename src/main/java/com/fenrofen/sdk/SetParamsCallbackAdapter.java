/*
 * Adapts a string-result callback to ISetDeviceParamsCallback. Errors keep their code and message,
 * while on success the response string is dropped and onSuccess is called with no arguments.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetParamsCallbackAdapter implements IStringResultCallback {

    public final ISetDeviceParamsCallback callback;

    public SetParamsCallbackAdapter(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        callback.onSuccess();
    }
}
