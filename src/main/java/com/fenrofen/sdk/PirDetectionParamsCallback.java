/*
 * Wraps an ISetDeviceParamsCallback so that a successful PIR-detection write also stores the value
 * in the user's cached DeviceParams before the wrapped callback is told. Failures pass through
 * with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class PirDetectionParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public PirDetectionParamsCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        DeviceParams deviceParams = user.mDeviceParams;
        // A missing cache means nothing to update, and success is still forwarded.
        if (deviceParams != null) {
            deviceParams.setPirDetEnable(value);
        }
        callback.onSuccess();
    }
}
