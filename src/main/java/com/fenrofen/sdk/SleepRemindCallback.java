/*
 * Completes a sleep-remind switch change. Once the device call succeeds, the new value is stored
 * in the user's cached device params and the caller's onSuccess runs. Errors are forwarded with
 * their API code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SleepRemindCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int sleepRemindValue;
    public final ISetDeviceParamsCallback callback;

    public SleepRemindCallback(FenrofenUser user, int sleepRemindValue, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sleepRemindValue = sleepRemindValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Params may not be cached yet; the caller still gets success in that case.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSleepRemindSwitch(sleepRemindValue);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
