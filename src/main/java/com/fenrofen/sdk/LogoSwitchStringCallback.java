/*
 * Adapts a string-result reply to the set-params callback for a logo switch change, recording the
 * new value in the cached device params on success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached logo switch on success and notifies the caller.
 */
public final class LogoSwitchStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int logoSwitch;
    public final ISetDeviceParamsCallback callback;

    public LogoSwitchStringCallback(FenrofenUser user, int logoSwitch, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.logoSwitch = logoSwitch;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // No cached params means no cache write, but success is still reported. The reply string
        // is ignored.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setLogoSwitch(logoSwitch);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
