package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Passes both outcomes straight on to the wrapped callback, unchanged.
 */
public final class SetParamsCallbackForwarder2 implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback cb;

    public SetParamsCallbackForwarder2(ISetDeviceParamsCallback cb) { this.cb = cb; }

    @Override
    public final void onSuccess() {
        this.cb.onSuccess();
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        this.cb.onFailed(errorCode, msg);
    }
}
