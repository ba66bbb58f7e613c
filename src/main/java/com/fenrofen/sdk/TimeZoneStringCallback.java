/*
 * Adapts a string-result reply to the set-params callback for a timezone change, storing the
 * integer timezone in the cached device params on success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached device timezone on success and notifies the caller.
 */
public final class TimeZoneStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int timeZone;
    public final ISetDeviceParamsCallback callback;

    public TimeZoneStringCallback(FenrofenUser user, int timeZone, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.timeZone = timeZone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        if (user.mDeviceParams != null) {
            // Skipped when no params are cached. The cache is written before the caller is told,
            // and the reply string is unused.
            user.mDeviceParams.setTimeZoneInt(timeZone);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
