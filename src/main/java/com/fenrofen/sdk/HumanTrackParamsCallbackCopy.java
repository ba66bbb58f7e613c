/*
 * Wraps an ISetDeviceParamsCallback so that a successful human-track-enable write also updates the
 * user's cached DeviceParams before the wrapped callback hears of success. Failures pass through
 * with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class HumanTrackParamsCallbackCopy implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public HumanTrackParamsCallbackCopy(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String s) {
        callback.onFailed(code, s);
    }

    @Override
    public void onSuccess() {
        DeviceParams deviceParams = user.mDeviceParams;
        // With no cached params there is nothing to update, and success is still forwarded.
        if (deviceParams != null) {
            deviceParams.setHumanTrackEnable(value);
        }
        callback.onSuccess();
    }
}
