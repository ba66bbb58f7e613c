/*
 * Relays the result of a request that sets the PTZ battery limit. On success the requested limit
 * goes into the user's cached device parameters, if they are loaded, and then the caller gets
 * onSuccess; errors go to onFailed with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PtzBatteryLimitCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int ptzBatteryLimit;
    public final FenrofenUser user;

    public PtzBatteryLimitCallback(FenrofenUser user, int ptzBatteryLimit, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.ptzBatteryLimit = ptzBatteryLimit;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    /**
     * The response text is not read, so the cache records the requested limit and not one read
     * back from the device.
     */
    @Override
    public final void onSuccess(String responseStr) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPtzBatteryLimit(this.ptzBatteryLimit);
        }
        this.callback.onSuccess();
    }
}
