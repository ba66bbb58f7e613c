/*
 * Adapts the reply to an SD card retention-days change for ISetDeviceParamsCallback. On success it
 * writes the value into the user's cached device parameters, if loaded, then reports success.
 * Errors pass through as onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetSdMaxDaysCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int sdMaxDays;

    public SetSdMaxDaysCallback(FenrofenUser user, int sdMaxDays, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sdMaxDays = sdMaxDays;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        // For example, a request for 7 that succeeds sets the cached sdMaxDays to 7 before
        // onSuccess, while a failed request leaves the old value.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSdMaxDays(this.sdMaxDays);
        }
        callback.onSuccess();
    }
}
