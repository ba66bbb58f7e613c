/*
 * Completes a HomeKit enable request. On success it mirrors the requested enable value into the
 * user's cached mDeviceParams, skipping the cache when it is null, and then signals success;
 * errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for HomeKit enable set; updates device params and forwards to callback. */
public final class HomekitEnableCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public HomekitEnableCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // The cache is written only after the request succeeds, so a failed request leaves the old
        // value.
        if(this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setHomekitEnable(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
