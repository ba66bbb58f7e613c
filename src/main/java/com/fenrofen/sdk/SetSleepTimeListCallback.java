/*
 * Adapts the reply to a sleep schedule change for ISetDeviceParamsCallback. On success the
 * schedule string is cached in the user's device parameters, if loaded, and then onSuccess is
 * called. Errors pass through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetSleepTimeListCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    /**
     * Cached as the same string given to the constructor. No parsing or validation happens here,
     * so a null or malformed list is cached as it is.
     */
    public final String sleepTimeList;

    public SetSleepTimeListCallback(FenrofenUser user, String sleepTimeList, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sleepTimeList = sleepTimeList;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSleepTimeList(this.sleepTimeList);
        }
        callback.onSuccess();
    }
}
