/*
 * Relays the outcome of a log enable write. On success, it stores the requested value in the
 * user's cached device parameters, then notifies the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// log enable callback
public final class LogEnableCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final int logEnable;

    public final ISetDeviceParamsCallback callback;

    public LogEnableCallback(FenrofenUser user, int logEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.logEnable = logEnable;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String s) {
        // With no cached parameters the update is skipped but success is still reported; the
        // device's result string is ignored.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setLogEnable(logEnable);
        }
        callback.onSuccess();
    }
}
