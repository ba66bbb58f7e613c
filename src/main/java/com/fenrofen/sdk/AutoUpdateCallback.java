/*
 * Adapts a string-result request to a set-params callback for the auto-update setting: on success
 * it records the requested value on the user's cached device params, then signals success; errors
 * pass through with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AutoUpdateCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int autoUpdate;
    public final ISetDeviceParamsCallback callback;

    public AutoUpdateCallback(FenrofenUser outer, int a, ISetDeviceParamsCallback cb) {
        this.user = outer; this.autoUpdate = a; this.callback = cb;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = user.mDeviceParams;
        // When no params are cached nothing is stored, but success is still reported.
        if (dp != null) dp.setAuto_update(autoUpdate);
        callback.onSuccess();
    }
}
