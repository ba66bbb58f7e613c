package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** P2P result of setting the alarm times, passed on to the caller. */
public final class AlarmTimesCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final String alarmTimes;
    public final ISetDeviceParamsCallback callback;

    public AlarmTimesCallback(FenrofenUser user, String alarmTimes, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.alarmTimes = alarmTimes;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }
}
