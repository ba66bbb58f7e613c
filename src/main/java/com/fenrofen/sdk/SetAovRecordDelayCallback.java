/*
 * Adapts the reply to an AOV record delay change for ISetDeviceParamsCallback. On success the
 * requested delay is written into the user's cached device parameters, if present, before the
 * caller is told.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetAovRecordDelayCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int aov;

    public SetAovRecordDelayCallback(FenrofenUser user, int aov, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.aov = aov;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Errors change method name to onFailed but keep the device's code and message, and the
        // cache is left unchanged.
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAovRecordDelay(this.aov);
        }
        callback.onSuccess();
    }
}
