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
     * Like the other setters, mDeviceParams is null-checked here, so a null cache is skipped
     * and the callback still runs.
     */
    @Override
    public void onSuccess(String data) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSnoozeInterval(this.interval);
        }
        this.callback.onSuccess(data);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }
}
