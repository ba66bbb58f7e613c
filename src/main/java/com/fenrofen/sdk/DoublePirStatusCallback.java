/*
 * Relays the outcome of a double PIR status write. On success, it first stores the requested
 * status in the user's cached device parameters, then notifies the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// double PIR status callback
public final class DoublePirStatusCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final int doublePirStatus;

    public final ISetDeviceParamsCallback callback;

    public DoublePirStatusCallback(FenrofenUser user, int doublePirStatus, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.doublePirStatus = doublePirStatus;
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
            user.mDeviceParams.setDoublePirStatus(doublePirStatus);
        }
        callback.onSuccess();
    }
}
