/*
 * Wraps a set-params callback so that a successful brightness change is first copied into the
 * user's cached device params; failures pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class BrightnessCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int brightness;
    public final ISetDeviceParamsCallback callback;

    public BrightnessCallback(FenrofenUser outer, int param, ISetDeviceParamsCallback callback) {
        this.user = outer; this.brightness = param; this.callback = callback;
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        callback.onFailed(errorCode, msg);
    }

    @Override
    public final void onSuccess() {
        DeviceParams dp = user.mDeviceParams;
        // Skipped when no params are cached, and the caller still gets onSuccess.
        if (dp != null) dp.flightParams.setBrightness(brightness);
        callback.onSuccess();
    }
}
