/*
 * Adapts the reply to a down detection switch request for ISetDeviceParamsCallback. On success the
 * stored value is cached in the user's device parameters, when present, before onSuccess is
 * called. Errors pass through as onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetDownDetEnableCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int aov;

    public SetDownDetEnableCallback(FenrofenUser user, int aov, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.aov = aov;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setDownDetEnable(this.aov);
        }
        // The cache is written first, so a callback that reads user.mDeviceParams already sees the
        // new value.
        callback.onSuccess();
    }
}
