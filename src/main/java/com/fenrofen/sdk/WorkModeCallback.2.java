package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Updates the work mode in DeviceParams on success. */
public final class WorkModeCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser    user;
    public final int          workMode;
    public final ISetDeviceParamsCallback callback;

    public WorkModeCallback(FenrofenUser user, int workMode, ISetDeviceParamsCallback callback) {
        this.user     = user;
        this.workMode = workMode;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        // Failures pass through unchanged and leave the cached params untouched.
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // The cached work mode changes only when device params are already loaded; the caller is
        // notified either way, after the cache update.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setWorkMode(workMode);
        }
        callback.onSuccess();
    }
}
