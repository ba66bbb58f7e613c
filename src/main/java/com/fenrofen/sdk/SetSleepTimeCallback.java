/*
 * Wraps another ISetDeviceParamsCallback so that, on success, the sleep time list that was sent is
 * copied into the user's cached device params before the original callback is told. Failures
 * forward unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetSleepTimeCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser user;
    public final String sleepTimeList;
    public final ISetDeviceParamsCallback originalCallback;

    public SetSleepTimeCallback(FenrofenUser user, String sleepTimeList,
                                ISetDeviceParamsCallback originalCallback) {
        this.user = user;
        this.sleepTimeList = sleepTimeList;
        this.originalCallback = originalCallback;
    }

    @Override
    public void onSuccess() {
        // The cached value is the string given at construction; nothing from the device's reply is
        // used.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSleepTimeList(sleepTimeList);
        }
        originalCallback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        originalCallback.onFailed(errorCode, errorMsg);
    }
}
