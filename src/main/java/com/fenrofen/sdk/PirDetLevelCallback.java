/*
 * Wraps a set-params callback so that, after a successful change, the requested PIR detection
 * level is cached on the user's device params; failures pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class PirDetLevelCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public PirDetLevelCallback(FenrofenUser outer, int param, ISetDeviceParamsCallback callback) {
        this.user = outer; this.sensitivity = param; this.callback = callback;
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        callback.onFailed(errorCode, msg);
    }

    @Override
    public final void onSuccess() {
        DeviceParams dp = user.mDeviceParams;
        // Skipped when no params are cached; success is still forwarded.
        if (dp != null) dp.setPirDetLevel(sensitivity);
        callback.onSuccess();
    }
}
