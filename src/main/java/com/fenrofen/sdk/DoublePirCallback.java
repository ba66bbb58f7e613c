/*
 * Wraps a set-params callback. Once the device accepts a new double-PIR status, it updates the
 * user's cached params to match and then reports success to the caller. Failures pass through
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class DoublePirCallback implements ISetDeviceParamsCallback {
    public final int doublePirStatus;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public DoublePirCallback(FenrofenUser user, int doublePirStatus, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.doublePirStatus = doublePirStatus;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The cache update is skipped when no params have been loaded yet, but the caller still
        // gets onSuccess.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setDoublePirStatus(doublePirStatus);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
