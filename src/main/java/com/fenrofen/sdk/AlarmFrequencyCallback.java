/*
 * Adapts a string-result callback to a set-params callback. On success it records the new alarm
 * frequency in the user's cached device params, if there is a cache, and then signals success
 * without the response text. Errors pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AlarmFrequencyCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int alarmFrequency;
    public final ISetDeviceParamsCallback callback;

    public AlarmFrequencyCallback(FenrofenUser fenrofenUser, int alarmFrequency, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.alarmFrequency = alarmFrequency;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String jsonStr) {
        // The cache may be null; the store is then skipped, but success is still reported to the
        // caller.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAlarmFrequency(this.alarmFrequency);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        this.callback.onFailed(errCode, errorMessage);
    }
}
