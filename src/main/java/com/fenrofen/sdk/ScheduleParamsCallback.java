/*
 * Wraps a set-params callback for a schedule change. On success it writes the enable flag and the
 * from and to times into flightParams of the user's cached params, then tells the caller. Failures
 * are forwarded with their code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class ScheduleParamsCallback implements ISetDeviceParamsCallback {
    public final int scheduleEnable;
    public final FenrofenUser user;
    public final String scheduleFrom;
    public final String scheduleTo;
    public final ISetDeviceParamsCallback callback;

    public ScheduleParamsCallback(FenrofenUser user, int scheduleEnable, String scheduleFrom, String scheduleTo, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.scheduleEnable = scheduleEnable;
        this.scheduleFrom = scheduleFrom;
        this.scheduleTo = scheduleTo;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Only mDeviceParams is checked for null, and flightParams is used directly, so it must
        // exist whenever params are cached. All three schedule fields are set together, and
        // success is reported even when nothing is cached.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setScheduleEnable(scheduleEnable);
            user.mDeviceParams.flightParams.setScheduleFrom(scheduleFrom);
            user.mDeviceParams.flightParams.setScheduleTo(scheduleTo);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
