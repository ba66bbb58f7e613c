/*
 * Finishes a light-shine enable write by copying the confirmed value into the user's cached device
 * params and then acknowledging. The result string of the write is ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** {@code setLightShineEnable} write success callback. */
public final class LightShineEnableCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int enable;
    public final FenrofenUser user;

    public LightShineEnableCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String err) {
        callback.onFailed(code, err);
    }

    @Override
    public final void onSuccess(String result) {
        // The null check lets a write succeed before any params have been loaded, and only the
        // cache update is skipped.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setLightShineEnable(enable);
        }
        callback.onSuccess();
    }
}
