/*
 * Completes an AOV mode request: on success it records the requested mode in the user's cached
 * device params, if any, then reports success; on error it passes code and message straight
 * through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback implementation for setting AOV mode.
 */
public final class AovModeSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int aovMode;
    public final ISetDeviceParamsCallback callback;

    public AovModeSettingCallback(FenrofenUser user, int aovMode, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.aovMode = aovMode;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String data) {
        // The reply body is not inspected, and a null params cache just skips the local update.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setAovMode2(aovMode);
        }
        callback.onSuccess();
    }
}
