/*
 * Wraps a set-parameters callback for the link lighting enable flag. Failures are forwarded
 * unchanged. On success, the value is cached in the flight parameters of the user's device
 * parameters, and then success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class LinkLightingParamsCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public LinkLightingParamsCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess() {
        // As with the string-result variant, flightParams is expected to be non-null whenever
        // mDeviceParams is loaded.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setLinkLightingEnable(value);
        }
        callback.onSuccess();
    }
}
