/*
 * Decorates an ISetDeviceParamsCallback so that a successful set also caches the PIR detection
 * sensitivity in the user's mDeviceParams. Failures pass through untouched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetPirSensitivityCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser user;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public SetPirSensitivityCallback(FenrofenUser user, int sensitivity, ISetDeviceParamsCallback res) {
        this.user = user;
        this.sensitivity = sensitivity;
        this.callback = res;
    }

    @Override
    public void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // The cache is written before onSuccess, so the caller's handler already sees the new
        // value. The write is skipped when no params are cached.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPirDetSensitivity(this.sensitivity);
        }
        this.callback.onSuccess();
    }
}
