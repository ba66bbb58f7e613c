/*
 * Completes a request that sets remove protection. On success it writes the requested enable value
 * into the user's cached device params, if loaded, before reporting success without the response
 * text. Failures forward code and message as given.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetRemoveProtectCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int enableValue;
    public final ISetDeviceParamsCallback callback;

    public SetRemoveProtectCallback(FenrofenUser user, int enableValue, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enableValue = enableValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // The cache update is skipped silently when params are absent, so the cache can stay
        // stale.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setRemoveProtectEnable(enableValue);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
