/*
 * Adapts a string-result reply into a set-parameters callback for the PTZ speed level. Errors
 * become onFailed with the same code and message. On success, the requested level is cached on the
 * user, if parameters are loaded, and the response is dropped.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PtzSpeedLevelCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public PtzSpeedLevelCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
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
        // The cache takes the requested value, not anything parsed from the response.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPtzSpeedLevel(value);
        }
        callback.onSuccess();
    }
}
