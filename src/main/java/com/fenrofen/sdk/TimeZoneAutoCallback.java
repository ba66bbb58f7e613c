/*
 * Adapts a string-result reply into a set-parameters callback for the automatic time zone setting.
 * Errors become onFailed. On success, the boolean is cached as an int flag, if parameters are
 * loaded, and then the no-argument onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class TimeZoneAutoCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final boolean enabled;
    public final ISetDeviceParamsCallback callback;

    public TimeZoneAutoCallback(FenrofenUser user, boolean enabled, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorType, String errorMsg) {
        this.callback.onFailed(errorType, errorMsg);
    }

    @Override
    public final void onSuccess(String data) {
        if (this.user.mDeviceParams != null) {
            // The cache holds an int, so true is stored as 1 and false as 0.
            this.user.mDeviceParams.setIsTimeZoneAuto(this.enabled ? 1 : 0);
        }
        this.callback.onSuccess();
    }
}
