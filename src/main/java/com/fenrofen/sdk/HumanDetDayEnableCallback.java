/*
 * Converts a string-result write into the set-params callback for day-time human detection, and
 * caches the requested enable value on the user's device params once the write succeeds.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** {@code setHumanDetDayEnable} write success callback. */
public final class HumanDetDayEnableCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int enable;
    public final FenrofenUser user;

    public HumanDetDayEnableCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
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
        // A missing params object only skips the cache update, and success is acknowledged either
        // way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setHumanDetDayEnable(enable);
        }
        callback.onSuccess();
    }
}
