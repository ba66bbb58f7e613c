/*
 * Completes a pet-cat-alarm write. On success the value is stored in the user's cached
 * DeviceParams and the caller is notified; on error the code and message reach the caller
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PetCatAlarmParamsCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;
    public final int value;

    public PetCatAlarmParamsCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        DeviceParams deviceParams = user.mDeviceParams;
        // With no params fetched yet the cache update is skipped, but success is still reported
        // because the request succeeded.
        if (deviceParams != null) {
            deviceParams.setPetCatAlarm(value);
        }
        callback.onSuccess();
    }
}
