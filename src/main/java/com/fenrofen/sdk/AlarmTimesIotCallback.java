package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Cloud result of setting the alarm times: reports success or the error to the set-params callback. */
public final class AlarmTimesIotCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String alarmTimes;
    public final ISetDeviceParamsCallback callback;

    public AlarmTimesIotCallback(FenrofenUser user, String alarmTimes, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.alarmTimes = alarmTimes;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // DeviceParams has no alarm-times field to cache, so only the caller is notified.
        callback.onSuccess();
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }
}
