/*
 * Wraps a set-parameters callback for an RGB light switch change: errors pass through with their
 * code and message. On success the stored switch value is written into the user's cached
 * parameters, skipped when none are loaded, and then onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserRgbLightCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int switchValue;
    public final ISetDeviceParamsCallback callback;

    public UserRgbLightCallback(FenrofenUser user, int switchValue, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.switchValue = switchValue;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setRgbLightSwitch(this.switchValue);
        }
        this.callback.onSuccess();
    }
}
