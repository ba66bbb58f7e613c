/*
 * Unlike the enable callbacks here, this changes no cached device params. onError becomes onFailed
 * with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Forwards a string-result callback to a set-params callback, dropping the
 * result body.
 */
public final class SetParamsForwardCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SetParamsForwardCallback(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess(String data) {
        callback.onSuccess();
    }
}
