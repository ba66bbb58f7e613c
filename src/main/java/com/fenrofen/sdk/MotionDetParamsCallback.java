/*
 * Decorates a settings callback for motion detection. After the device accepts the change, the
 * enable flag and sensitivity are copied into the cached device parameters, and only then is the
 * caller told of success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

// motion detection params callback
public final class MotionDetParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;

    public final int motionDetEnable;

    public final int motionDetSensitivity;

    public final ISetDeviceParamsCallback callback;

    public MotionDetParamsCallback(FenrofenUser user, int motionDetEnable, int motionDetSensitivity,
                            ISetDeviceParamsCallback callback) {
        this.user = user;
        this.motionDetEnable = motionDetEnable;
        this.motionDetSensitivity = motionDetSensitivity;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess() {
        // Both values sit under one null check, so either both or neither cached value changes;
        // success is reported either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setMotionDetEnable(motionDetEnable);
            user.mDeviceParams.setMotionDetSensitivity(motionDetSensitivity);
        }
        callback.onSuccess();
    }
}
