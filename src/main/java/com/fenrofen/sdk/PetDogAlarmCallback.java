/*
 * After the device accepts a pet-dog alarm value, copies that value into the user's cached device
 * params and signals success to the set-params callback. The string result is ignored, and errors
 * pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PetDogAlarmCallback implements IStringResultCallback {
    public final int petDogAlarm;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public PetDogAlarmCallback(FenrofenUser user, int petDogAlarm, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.petDogAlarm = petDogAlarm;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Before params are first loaded there is no cache to update, but success is still
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPetDogAlarm(petDogAlarm);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
