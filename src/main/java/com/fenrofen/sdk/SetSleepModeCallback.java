/*
 * Adapts the reply to a sleep mode change for ISetDeviceParamsCallback. On success the requested
 * mode is cached in the user's device parameters, when present, before onSuccess is called. Errors
 * go to onFailed unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetSleepModeCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    /**
     * The same cache setter is used by SetSleepModeParamsCallback, which wraps an
     * ISetDeviceParamsCallback instead of a string-result one.
     */
    public final int sleepMode;

    public SetSleepModeCallback(FenrofenUser user, int sleepMode, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sleepMode = sleepMode;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSleepMode(this.sleepMode);
        }
        callback.onSuccess();
    }
}
