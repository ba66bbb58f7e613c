/*
 * Wraps another ISetDeviceParamsCallback so that a successful set also caches the wireless chime
 * enable value in the user's device params, as WirelessChimeEnableCallback does for string
 * results; failures go to the inner callback unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class WirelessChimeSyncCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeSyncCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // Success reaches the inner callback even when there are no cached params to update.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setWirelessChimeEnable(this.enable);
        }
        this.callback.onSuccess();
    }
}
