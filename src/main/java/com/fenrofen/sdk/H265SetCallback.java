/*
 * Adapts a string-result callback to a device-params setter callback for the H265 enable value.
 * Errors pass straight through, and on success the chosen value is copied into the user's cached
 * device params before success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class H265SetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int h265Enable;
    public final ISetDeviceParamsCallback setDeviceParamsCallback;

    public H265SetCallback(FenrofenUser fenrofenUser, int h265Enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.h265Enable = h265Enable;
        this.setDeviceParamsCallback = iSetDeviceParamsCallback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        this.setDeviceParamsCallback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        // When no params are cached, the cache update is skipped, but the caller is still told of
        // success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setH265Enable(this.h265Enable);
        }
        this.setDeviceParamsCallback.onSuccess();
    }
}
