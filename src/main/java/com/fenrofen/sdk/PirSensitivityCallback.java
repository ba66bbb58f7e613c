/*
 * Adapts a string-result request to a set-params callback for PIR sensitivity: on success the
 * value is cached on the user's device params, then success is signalled; errors pass through
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PirSensitivityCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public PirSensitivityCallback(FenrofenUser outer, int param, ISetDeviceParamsCallback callback) {
        this.user = outer; this.sensitivity = param; this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = user.mDeviceParams;
        if (dp != null) {
            // The same value is written both as sensitivity and as detection level, so the two
            // cached fields agree.
            dp.setPirDetSensitivity(sensitivity);
            dp.setPirDetLevel(sensitivity);
        }
        callback.onSuccess();
    }
}
