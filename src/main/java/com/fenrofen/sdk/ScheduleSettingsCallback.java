/*
 * After the device accepts a schedule change, writes the enable flag and the from and to times
 * into flightParams of the user's cached params, then signals success to the set-params callback.
 * The string result is ignored, and onError is mapped to onFailed with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ScheduleSettingsCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int scheduleEnable;
    public final String scheduleFrom;
    public final String scheduleTo;
    public final ISetDeviceParamsCallback callback;

    public ScheduleSettingsCallback(FenrofenUser user, int scheduleEnable, String scheduleFrom, String scheduleTo, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.scheduleEnable = scheduleEnable;
        this.scheduleFrom = scheduleFrom;
        this.scheduleTo = scheduleTo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Only mDeviceParams is checked for null, and flightParams is used directly, so it must
        // exist whenever params are cached. The three fields change together, so this call never
        // leaves a new enable flag with an old time range. The caller is told of success even when
        // nothing is cached.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setScheduleEnable(scheduleEnable);
            user.mDeviceParams.flightParams.setScheduleFrom(scheduleFrom);
            user.mDeviceParams.flightParams.setScheduleTo(scheduleTo);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
