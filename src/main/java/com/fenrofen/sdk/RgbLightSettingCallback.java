/*
 * Completes an RGB light request: on success it writes both the mode and the colour sent with it
 * into the user's cached device params, skipping that when the cache is null, then reports
 * success; on error it forwards code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class RgbLightSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int lightMode;
    public final String lightColor;
    public final ISetDeviceParamsCallback callback;

    /**
     * The argument order differs from the field order: mode, user, callback, then colour.
     */
    public RgbLightSettingCallback(int lightMode, FenrofenUser user, 
                            ISetDeviceParamsCallback callback, String lightColor) {
        this.user = user;
        this.lightMode = lightMode;
        this.lightColor = lightColor;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String data) {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setRgbLightMode(lightMode);
            user.mDeviceParams.setRgbLightColor(lightColor);
        }
        callback.onSuccess();
    }
}
