/*
 * Wraps an ISetDeviceParamsCallback so that a successful PIR-detection write first records the new
 * enable value in the user's cached DeviceParams. The wrapped callback then gets success, while
 * failures reach it with their code unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class PirDetectionParamsCallbackCopy implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public PirDetectionParamsCallbackCopy(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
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
        // A null cache skips the update, and onSuccess is still delivered.
        if (deviceParams != null) {
            deviceParams.setPirDetEnable(value);
        }
        callback.onSuccess();
    }
}
