/*
 * Adapts a string-result reply to the set-params callback for a siren link change, writing the new
 * value into the cached flight params on success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached siren link setting on success and notifies the caller.
 */
public final class FlightSirenStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int sirenEnable;
    public final ISetDeviceParamsCallback callback;

    public FlightSirenStringCallback(FenrofenUser user, int sirenEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sirenEnable = sirenEnable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setLinkSirenEnable(sirenEnable);
        }
        // The reply string is discarded. The cache is written first, so a caller that reads it
        // when notified finds the new value.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
