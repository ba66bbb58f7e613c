/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and, on success, caches the
 * wireless chime enable value in the user's device params; the error code and message pass through
 * as received.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class WirelessChimeEnableCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeEnableCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The cached value is updated before the relay; a null mDeviceParams skips only the
        // update, not the success call.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setWirelessChimeEnable(this.enable);
        }
        this.callback.onSuccess();
    }
}
