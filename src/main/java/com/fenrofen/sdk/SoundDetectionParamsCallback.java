/*
 * Performs the same cache update as SoundDetectionCallback, but sits between two
 * ISetDeviceParamsCallback instances instead of wrapping a string result. It receives onSuccess or
 * onFailed from an inner set-params call and passes it on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SoundDetectionParamsCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;
    public final int sensitivity;
    public final int soundDetEnable;
    public final FenrofenUser user;

    public SoundDetectionParamsCallback(FenrofenUser user, int soundDetEnable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.soundDetEnable = soundDetEnable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    /**
     * The cache is updated before the outer onSuccess, so a caller that reads mDeviceParams in its
     * handler sees the new values.
     */
    @Override
    public final void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSoundDetEnable(this.soundDetEnable);
            this.user.mDeviceParams.setSoundDetSensitivity(this.sensitivity);
        }
        this.callback.onSuccess();
    }
}
