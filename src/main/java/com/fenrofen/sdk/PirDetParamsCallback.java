/*
 * Relays a PIR detection write. On success, the requested enable flag and sensitivity are both
 * copied into the cached device parameters before the caller is notified; errors pass through with
 * their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// PIR detection params callback
public final class PirDetParamsCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final int pirDetEnable;

    public final int pirDetSensitivity;

    public final ISetDeviceParamsCallback callback;

    public PirDetParamsCallback(FenrofenUser user, int pirDetEnable, int pirDetSensitivity,
                         ISetDeviceParamsCallback callback) {
        this.user = user;
        this.pirDetEnable = pirDetEnable;
        this.pirDetSensitivity = pirDetSensitivity;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String result) {
        // Both values sit under one null check, so either both or neither change; the device's
        // reply text is not used.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPirDetEnable(pirDetEnable);
            user.mDeviceParams.setPirDetSensitivity(pirDetSensitivity);
        }
        callback.onSuccess();
    }
}
