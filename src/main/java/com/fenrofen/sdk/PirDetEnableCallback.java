/*
 * After the device accepts a PIR detection flag, copies that flag into the user's cached device
 * params and signals success to the set-params callback. The string result is ignored, and errors
 * pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PirDetEnableCallback implements IStringResultCallback {
    public final int pirDetEnable;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public PirDetEnableCallback(FenrofenUser user, int pirDetEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.pirDetEnable = pirDetEnable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // The cache is written only when params exist; the caller gets onSuccess either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPirDetEnable(pirDetEnable);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
