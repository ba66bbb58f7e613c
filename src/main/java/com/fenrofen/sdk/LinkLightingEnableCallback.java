/*
 * Adapts a string-result reply into a set-parameters callback for the link lighting enable flag.
 * Errors become onFailed. On success, the value is stored in the flight parameters of the user's
 * cached device parameters, and then the no-argument onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class LinkLightingEnableCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public LinkLightingEnableCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String response) {
        // Only mDeviceParams is null-checked, so this assumes flightParams is set whenever
        // mDeviceParams is loaded.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setLinkLightingEnable(value);
        }
        callback.onSuccess();
    }
}
