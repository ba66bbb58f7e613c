/*
 * Wraps a set-params callback so that a successful PIR change updates both the enable flag and the
 * sensitivity in the user's cached params before the caller hears of it. Failures are forwarded
 * with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class PirSettingsCallback implements ISetDeviceParamsCallback {
    public final int pirEnable;
    public final FenrofenUser user;
    public final int pirSensitivity;
    public final ISetDeviceParamsCallback callback;

    public PirSettingsCallback(FenrofenUser user, int pirEnable, int pirSensitivity, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.pirEnable = pirEnable;
        this.pirSensitivity = pirSensitivity;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Both fields are written together or not at all, so this call never leaves a new enable
        // flag beside an old sensitivity. With no cached params, only the success is reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPirDetEnable(pirEnable);
            user.mDeviceParams.setPirDetSensitivity(pirSensitivity);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
