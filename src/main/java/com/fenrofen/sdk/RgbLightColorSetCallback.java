/*
 * Adapts a string-result callback to a device-params setter callback for the RGB light color
 * string. Errors pass straight through unchanged, and on success the chosen color is copied into
 * the user's cached device params before success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class RgbLightColorSetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String rgbLightColor;
    public final ISetDeviceParamsCallback setDeviceParamsCallback;

    public RgbLightColorSetCallback(FenrofenUser FenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = FenrofenUser;
        this.rgbLightColor = str;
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
            this.user.mDeviceParams.setRgbLightColor(this.rgbLightColor);
        }
        this.setDeviceParamsCallback.onSuccess();
    }
}
