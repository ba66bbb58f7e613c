/*
 * Forwards each success, and each failure with its code and text, unchanged to the wrapped
 * set-params callback, adding nothing of its own.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetParamsCallbackForwarder implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;

    public SetParamsCallbackForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public void onFailed(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
