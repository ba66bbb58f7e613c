package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Updates the cached LED enable value after the device accepts it, then forwards the result to the
 * caller.
 */
public final class LedEnableParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public LedEnableParamsCallback(FenrofenUser fenrofenUser, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // Null params skip only the cache update; onSuccess is still called.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setLedEnable(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }
}
