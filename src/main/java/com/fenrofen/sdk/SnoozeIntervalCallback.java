package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for snooze interval set; stores the interval in device params then forwards the raw string result. */
public final class SnoozeIntervalCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int interval;
    public final IStringResultCallback callback;

    public SnoozeIntervalCallback(int interval, FenrofenUser user, IStringResultCallback callback) {
        this.user = user;
        this.interval = interval;
        this.callback = callback;
    }

    /**
     * Unlike the other setters, mDeviceParams is not null-checked here, so a null cache throws
     * before the callback runs.
     */
    @Override
    public void onSuccess(String data) {
        this.user.mDeviceParams.setSnoozeInterval(this.interval);
        this.callback.onSuccess(data);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }
}
