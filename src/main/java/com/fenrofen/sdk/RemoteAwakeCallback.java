/*
 * Adapts a string-result request to a set-params callback for remote awake: on success the
 * requested value is cached on the user's device params, then success is signalled; errors pass
 * through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class RemoteAwakeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enabled;
    public final ISetDeviceParamsCallback callback;

    public RemoteAwakeCallback(FenrofenUser outer, int e, ISetDeviceParamsCallback cb) {
        this.user = outer; this.enabled = e; this.callback = cb;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = user.mDeviceParams;
        // If no params are cached nothing is stored, but the caller still gets onSuccess.
        if (dp != null) dp.setRemoteAwakeAvailable(enabled);
        callback.onSuccess();
    }
}
