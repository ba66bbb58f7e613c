/*
 * Wraps a settings callback. On success, it writes the requested PIR duration into the cached
 * flight parameters before passing success on; failures pass through with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

// flight PIR duration callback
public final class FlightPirDurationCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;

    public final int pirDuration;

    public final ISetDeviceParamsCallback callback;

    public FlightPirDurationCallback(FenrofenUser user, int pirDuration, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.pirDuration = pirDuration;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess() {
        // The caller hears of success even when no cached parameters exist.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setPirDuration(pirDuration);
        }
        callback.onSuccess();
    }
}
