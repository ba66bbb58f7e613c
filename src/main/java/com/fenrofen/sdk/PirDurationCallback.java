/*
 * Handles the string reply to a PIR duration write. Success stores the requested duration into the
 * cached flight parameters and then notifies the caller; errors are forwarded with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// PIR duration callback
public final class PirDurationCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final int pirDuration;

    public final ISetDeviceParamsCallback callback;

    public PirDurationCallback(FenrofenUser user, int pirDuration, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.pirDuration = pirDuration;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String result) {
        // The device reply text is ignored; only the value that was requested is cached.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setPirDuration(pirDuration);
        }
        callback.onSuccess();
    }
}
