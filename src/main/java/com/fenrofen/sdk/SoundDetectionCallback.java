/*
 * Relays the result of a sound-detection request. On success both the enable flag and the
 * sensitivity are written into the user's cached device parameters, if loaded, before the caller
 * is told. Errors reach the caller unchanged and touch no cache.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SoundDetectionCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int sensitivity;
    public final int soundDetEnable;
    public final FenrofenUser user;

    public SoundDetectionCallback(FenrofenUser user, int soundDetEnable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.soundDetEnable = soundDetEnable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    @Override
    public final void onSuccess(String responseStr) {
        // Both fields are set under one null check, so this path never stores a new enable flag
        // next to an old sensitivity.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSoundDetEnable(this.soundDetEnable);
            this.user.mDeviceParams.setSoundDetSensitivity(this.sensitivity);
        }
        this.callback.onSuccess();
    }
}
