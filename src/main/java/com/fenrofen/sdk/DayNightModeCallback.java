/*
 * Wraps one set-parameters callback in another for a day/night mode change. Failures are forwarded
 * unchanged. On success, the requested mode value is written into the user's cached device
 * parameters, if they are loaded, and then success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class DayNightModeCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public DayNightModeCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int errorType, String errorMsg) {
        this.callback.onFailed(errorType, errorMsg);
    }

    @Override
    public final void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setDayNightMode(value);
        }
        this.callback.onSuccess();
    }
}
