/*
 * Decorates an ISetDeviceParamsCallback so that a successful sleep mode change also updates the
 * user's cached device parameters, when loaded, before the wrapped callback is notified. Failures
 * are passed on unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetSleepModeParamsCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int mode;

    public SetSleepModeParamsCallback(FenrofenUser user, int mode, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSleepMode(this.mode);
        }
        // The order matters: the wrapped callback runs only after the cache holds the new mode.
        callback.onSuccess();
    }
}
