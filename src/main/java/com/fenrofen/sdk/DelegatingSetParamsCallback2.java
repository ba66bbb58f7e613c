package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Forwards results to the wrapped callback.
 */
public final class DelegatingSetParamsCallback2 implements ISetDeviceParamsCallback {

    /**
     * The wrapped callback receives every result unchanged; nothing is cached or logged here.
     */
    public final ISetDeviceParamsCallback callback;

    public DelegatingSetParamsCallback2(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
