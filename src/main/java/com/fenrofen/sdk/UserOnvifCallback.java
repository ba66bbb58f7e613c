/*
 * Wraps a set-parameters callback for an Onvif change: errors pass through. On success both the
 * enable flag and the password are written into the user's cached parameters, when loaded, before
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserOnvifCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final String password;
    public final ISetDeviceParamsCallback callback;

    /**
     * The constructor takes enable first and password last, unlike the field order, so check the
     * argument order at call sites.
     */
    public UserOnvifCallback(int enable, FenrofenUser user, ISetDeviceParamsCallback callback, String password) {
        this.user = user;
        this.enable = enable;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setOnvifEnable(this.enable);
            this.user.mDeviceParams.setOnvifPwd(this.password);
        }
        this.callback.onSuccess();
    }
}
