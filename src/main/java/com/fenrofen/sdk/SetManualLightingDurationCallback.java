/*
 * Wraps an ISetDeviceParamsCallback so that a successful set also stores the duration in the
 * user's cached flightParams. Failures pass through with code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetManualLightingDurationCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser user;
    public final int duration;
    public final ISetDeviceParamsCallback callback;

    public SetManualLightingDurationCallback(FenrofenUser user, int duration, ISetDeviceParamsCallback res) {
        this.user = user;
        this.duration = duration;
        this.callback = res;
    }

    @Override
    public void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // With no cached params the store is skipped, yet success is still forwarded.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.flightParams.setManualLightingDuration(this.duration);
        }
        this.callback.onSuccess();
    }
}
