/*
 * Serves as both a string-result and a settings callback for a work mode change; either kind of
 * success stores the requested mode in the user's cached device parameters, then signals the
 * wrapped callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class WorkModeCallback implements IStringResultCallback, ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int workMode;
    public final ISetDeviceParamsCallback callback;

    public WorkModeCallback(FenrofenUser user, int workMode, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.workMode = workMode;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setWorkMode(this.workMode);
        }

        this.callback.onSuccess();
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // Routes the no-argument success through the string overload so the cache update is
        // written once, in one place.
        onSuccess((String) null);
    }
}
