/*
 * Adapts a string-result callback to a device-params setter callback for the long-distance switch
 * value. Errors pass straight through unchanged, and on success the chosen value is copied into
 * the user's cached device params before success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class LongDistanceSwitchSetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int longDistanceSwitch;
    public final ISetDeviceParamsCallback setDeviceParamsCallback;

    public LongDistanceSwitchSetCallback(FenrofenUser fenrofenUser, int longDistanceSwitch, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.longDistanceSwitch = longDistanceSwitch;
        this.setDeviceParamsCallback = iSetDeviceParamsCallback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        this.setDeviceParamsCallback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        // When no params are cached, the cache update is skipped, but the caller is still told of
        // success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setLongDistanceSwitch(this.longDistanceSwitch);
        }
        this.setDeviceParamsCallback.onSuccess();
    }
}
