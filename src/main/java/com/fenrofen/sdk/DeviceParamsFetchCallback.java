/*
 * Wraps a device-params fetch so that a good result is stored on the user as the cached
 * DeviceParams before the caller sees it. The set-param callbacks later update that cached object
 * in place.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public final class DeviceParamsFetchCallback implements IGetDeviceParamsCallback {
    public final FenrofenUser user;
    public final IGetDeviceParamsCallback callback;

    public DeviceParamsFetchCallback(FenrofenUser user, IGetDeviceParamsCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        callback.onFailed(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(DeviceParams params) {
        DeviceParams deviceParams = params;
        // A null result is reported as failure 101 instead of success, so the cache is never
        // overwritten with null.
        if (deviceParams == null) {
            callback.onFailed(101, "Parse json error");
            return;
        }
        user.mDeviceParams = deviceParams;
        // The cached field here is the same object that was just stored.
        callback.onSuccess(user.mDeviceParams);
    }
}
