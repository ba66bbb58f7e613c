/*
 * Completes a request that sets the AOV night mode. On success it copies the requested mode into
 * the user's cached device params when they exist, then reports success without the response body.
 * Errors forward unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetAovNightModeCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int modeValue;
    public final ISetDeviceParamsCallback callback;

    public SetAovNightModeCallback(FenrofenUser user, int modeValue, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.modeValue = modeValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // A missing params object only skips the cache write; the caller still hears success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setAovNightMode(modeValue);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
