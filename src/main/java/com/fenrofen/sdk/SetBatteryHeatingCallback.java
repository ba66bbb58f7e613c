/*
 * Completes a battery heating setting. Errors go to the caller with their own code and message,
 * while a success writes param as the cached battery heating enable value and then calls
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetBatteryHeatingCallback implements IStringResultCallback {
    public final int param;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public SetBatteryHeatingCallback(FenrofenUser user, int i, ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.param = i;
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The write needs a non-null mDeviceParams; the caller is told of success either way.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setBatteryHeatingEnable(this.param);
        }
        this.callback.onSuccess();
    }
}
