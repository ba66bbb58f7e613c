/*
 * Passes the failure and success of a set-parameters operation straight to the wrapped
 * ISetDeviceParamsCallback. Unlike the setter callbacks beside it, it does no cache update or
 * logging.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class DelegatingSetParamsCallback implements ISetDeviceParamsCallback {

    public final ISetDeviceParamsCallback callback;

    public DelegatingSetParamsCallback(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailed(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }
}
