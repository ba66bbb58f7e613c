/*
 * Completes a motion detection request. After success, both the enable flag and the sensitivity
 * given at construction are written to the cached mDeviceParams, and the caller then gets success;
 * errors pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for motion detection set; updates device params and forwards to {@link ISetDeviceParamsCallback}. */
public final class MotionDetectionCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public MotionDetectionCallback(FenrofenUser user, int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // Both values are written under one null check, so this callback updates both or neither.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMotionDetEnable(this.enable);
            this.user.mDeviceParams.setMotionDetSensitivity(this.sensitivity);
        }
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
