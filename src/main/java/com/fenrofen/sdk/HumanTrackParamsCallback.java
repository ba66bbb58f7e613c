/*
 * Completes a human-track-enable write. On success the new value is written into the user's cached
 * DeviceParams and the caller is notified; on error the code and message reach the caller
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class HumanTrackParamsCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public HumanTrackParamsCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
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
        // This is skipped when no params have been fetched yet, and the caller still receives
        // success because the request itself succeeded.
        if (deviceParams != null) {
            deviceParams.setHumanTrackEnable(value);
        }
        callback.onSuccess();
    }
}
