/*
 * Decorates an ISetDeviceParamsCallback so that a successful PIR enable request also stores the
 * value in the flight section of the user's device parameters before the caller hears of it.
 * Failures pass through with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class FlightPirEnableCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightPirEnableCallback(FenrofenUser fenrofenUser, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // Only mDeviceParams is null-checked, so flightParams is expected to exist whenever it
        // does.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.flightParams.setPirEnable(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }
}
