/*
 * Reports the result of an anti-jamming write to the caller's callback. On success, it first
 * copies the requested value into the user's cached device parameters, so later reads match what
 * the device accepted.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// anti-jamming callback
public final class AntiJammingCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final int antiJamming;

    public final ISetDeviceParamsCallback callback;

    public AntiJammingCallback(FenrofenUser user, int antiJamming, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.antiJamming = antiJamming;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String s) {
        // The cache may be absent; in that case nothing is stored but the caller is still told of
        // success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setAntiJamming(antiJamming);
        }
        callback.onSuccess();
    }
}
