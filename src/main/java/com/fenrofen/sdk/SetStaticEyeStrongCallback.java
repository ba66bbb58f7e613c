/*
 * Adapts the reply to a static eye strength change for ISetDeviceParamsCallback. On success the
 * requested value is cached in the user's device parameters, when present, before the caller is
 * notified. Errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetStaticEyeStrongCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    /**
     * Holds the static eye strength value despite its name; it is the argument to
     * setStaticEyeStrong.
     */
    public final int aov;

    public SetStaticEyeStrongCallback(FenrofenUser user, int aov, ISetDeviceParamsCallback callback) {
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
            this.user.mDeviceParams.setStaticEyeStrong(this.aov);
        }
        callback.onSuccess();
    }
}
