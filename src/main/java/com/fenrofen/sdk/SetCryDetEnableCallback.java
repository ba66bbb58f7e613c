/*
 * Decorates an ISetDeviceParamsCallback so that a successful cry detection change is also written
 * into the user's cached device parameters before the wrapped callback hears of it. Failures pass
 * through untouched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetCryDetEnableCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    /**
     * Holds the cry detection value despite its name; it is what gets passed to setCryDetEnable.
     */
    public final int aov;

    public SetCryDetEnableCallback(FenrofenUser user, int aov, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.aov = aov;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setCryDetEnable(this.aov);
        }
        callback.onSuccess();
    }
}
