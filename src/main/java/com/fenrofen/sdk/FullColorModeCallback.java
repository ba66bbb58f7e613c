/*
 * Wraps a set-params callback so that a confirmed full color mode change is also written into the
 * user's cached device params before success is forwarded. Failures pass their code and message
 * through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class FullColorModeCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int fullColorMode;
    public final ISetDeviceParamsCallback callback;

    public FullColorModeCallback(FenrofenUser fenrofenUser, int fullColorMode, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.fullColorMode = fullColorMode;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // With no cache, nothing is stored, yet success is still reported to the caller.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setFullColorMode(this.fullColorMode);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }
}
