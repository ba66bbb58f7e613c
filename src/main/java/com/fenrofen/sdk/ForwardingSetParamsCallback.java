/*
 * Wraps another set-params callback and passes each outcome to it unchanged, with the same error
 * code and message and no extra work.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class ForwardingSetParamsCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;

    public ForwardingSetParamsCallback (ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        callback.onFailed(errorCode, errorMessage);
    }

    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }
}
