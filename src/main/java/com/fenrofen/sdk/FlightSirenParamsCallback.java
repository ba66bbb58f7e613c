/*
 * Wraps a set-params callback so that a successful siren link change is recorded in the cached
 * flight params before the caller is told.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Updates the cached siren link setting on success and notifies the caller.
 */
public final class FlightSirenParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int sirenEnable;
    public final ISetDeviceParamsCallback callback;

    public FlightSirenParamsCallback(FenrofenUser user, int sirenEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sirenEnable = sirenEnable;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // With no cached device params the write is skipped, yet success still reaches the caller.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setLinkSirenEnable(sirenEnable);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
