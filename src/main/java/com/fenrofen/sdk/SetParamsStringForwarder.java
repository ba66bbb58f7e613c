/*
 * Lets a set-params caller receive a string-result reply. Success drops the data, and errors keep
 * their code and message under onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts an ISetDeviceParamsCallback to an IStringResultCallback; the result string is ignored.
 */
public final class SetParamsStringForwarder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SetParamsStringForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // Any reply string, empty or not, counts as success.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
