/*
 * Wraps a get-device-params callback. Failures pass through unchanged, and a successful result is
 * checked, optionally cached on the FenrofenUser, then forwarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public final class DeviceParamsCallback implements IGetDeviceParamsCallback {

    public final FenrofenUser user;
    public final IGetDeviceParamsCallback callback;
    public final boolean storeResult;

    public DeviceParamsCallback(FenrofenUser user,
                                IGetDeviceParamsCallback callback,
                                boolean storeResult) {
        this.user = user;
        this.callback = callback;
        this.storeResult = storeResult;
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        callback.onFailed(errorCode, errorMessage);
    }

    @Override
    public final void onSuccess(DeviceParams deviceParams) {
        // A null result counts as a parse failure and is reported as code 101 with a fixed
        // message, so the caller's onSuccess never receives null.
        if (deviceParams == null) {
            callback.onFailed(101, "Parse json error");
            return;
        }
        // Without storeResult the callback gets the new params,
        // but they are not cached on the user.
        if (storeResult) {
            // The cache is written before the callback runs, so code inside onSuccess already
            // reads the new params from the user.
            user.mDeviceParams = deviceParams;
        }
        callback.onSuccess(deviceParams);
    }
}
