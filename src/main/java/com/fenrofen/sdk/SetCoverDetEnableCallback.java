/*
 * Adapts the reply to a cover detection switch request for ISetDeviceParamsCallback. On success
 * the requested flag is written into the user's cached device parameters, if loaded, and then
 * onSuccess is called. Errors go to onFailed with their original code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetCoverDetEnableCallback implements IStringResultCallback {
    /**
     * Also read directly by CoverDetEnableFailureForwarder, which sends message-only failures
     * through it with code -1.
     */
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int coverDetEnable;

    public SetCoverDetEnableCallback(FenrofenUser user, int coverDetEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.coverDetEnable = coverDetEnable;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setCoverDetEnable(this.coverDetEnable);
        }
        callback.onSuccess();
    }
}
