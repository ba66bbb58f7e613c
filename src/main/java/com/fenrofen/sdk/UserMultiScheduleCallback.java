/*
 * Decorates a set-parameters callback for a schedule change: failures pass through. On success the
 * stored schedule string is written into the flightParams object nested in the user's cached
 * parameters, when the cache is loaded, before the inner onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class UserMultiScheduleCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final String schedule;
    public final ISetDeviceParamsCallback callback;

    public UserMultiScheduleCallback(FenrofenUser user, String schedule, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.schedule = schedule;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.flightParams.setMultiSchedule(this.schedule);
        }
        this.callback.onSuccess();
    }
}
