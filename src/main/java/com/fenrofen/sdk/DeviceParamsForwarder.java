/*
 * Maps a string-result reply onto a settings callback: errors keep their code and message, while
 * success drops the result string and calls the no-argument onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class DeviceParamsForwarder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public DeviceParamsForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess();
    }
}
