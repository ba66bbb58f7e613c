/*
 * Finishes an LED enable write. The write's error passes on as-is, while success first copies the
 * enable value into the cached device params and then acknowledges without a body.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** {@code setLedEnable} write success callback. */
public final class LedEnableCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int enable;
    public final FenrofenUser user;

    public LedEnableCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String err) {
        callback.onFailed(code, err);
    }

    @Override
    public final void onSuccess(String result) {
        // With no params cached, the value is not stored, but success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setLedEnable(enable);
        }
        callback.onSuccess();
    }
}
