/*
 * Adapts a string reply to an ISetDeviceParamsCallback for the wake-remind switch. Success stores
 * enable in the user's cached device params and drops the reply text, while onError becomes
 * onFailed with the same code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Forwarder: on success caches the wake-remind switch. */
public final class WakeRemindCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public WakeRemindCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        // Skipped when params are not loaded; the caller gets onSuccess either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setWakeRemindSwitch(enable);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }
}
