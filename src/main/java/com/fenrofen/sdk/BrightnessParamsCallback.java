/*
 * Finishes a brightness write. When the string-result request succeeds, the user's cached
 * DeviceParams gets the new brightness and the caller is told of success. Errors go to the caller
 * with their code unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class BrightnessParamsCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public BrightnessParamsCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String s) {
        DeviceParams deviceParams = user.mDeviceParams;
        // If no params have been fetched yet, nothing is cached to update, but the caller still
        // gets success because the request itself succeeded.
        if (deviceParams != null) {
            deviceParams.flightParams.setBrightness(value);
        }
        callback.onSuccess();
    }
}
