/*
 * Wraps a device-params callback and passes each failure, with its code and message, and each
 * success straight through to it unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetParamsCallbackWrapper implements ISetDeviceParamsCallback {

    public final ISetDeviceParamsCallback cb;

    public SetParamsCallbackWrapper(ISetDeviceParamsCallback cb) {
        this.cb = cb;
    }

    @Override
    public void onFailed(int code, String msg) {
        cb.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        cb.onSuccess();
    }
}
