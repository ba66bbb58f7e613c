/*
 * Wraps a set-params callback so that, once the device confirms the change, the chosen alarm
 * frequency is also stored in the user's cached device params before success is forwarded.
 * Failures pass through with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class AlarmFrequencyParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int alarmFrequency;
    public final ISetDeviceParamsCallback callback;

    public AlarmFrequencyParamsCallback(FenrofenUser fenrofenUser, int alarmFrequency, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.alarmFrequency = alarmFrequency;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // The cache is updated before the caller hears success, so a caller that reads the cache
        // inside onSuccess sees the new value.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAlarmFrequency(this.alarmFrequency);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int errCode, String errorMessage) {
        this.callback.onFailed(errCode, errorMessage);
    }
}
