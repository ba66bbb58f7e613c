/*
 * Adapts a string-result callback to a set-params callback. The success string is dropped and
 * onSuccess is called with no value. onError is mapped to onFailed with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetParamsResultAdapter implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SetParamsResultAdapter(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
