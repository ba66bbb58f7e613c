/*
 * Wraps an ISetDeviceParamsCallback so that a confirmed success also writes enable into the user's
 * cached device params. Failures pass through with code and message intact.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Forwarder: on success caches the human-detection enable. */
public final class HumanDetectFailCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public HumanDetectFailCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // With no cached params yet, the write is skipped but the caller is still told of success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setHumanDetEnable(enable);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }
}
