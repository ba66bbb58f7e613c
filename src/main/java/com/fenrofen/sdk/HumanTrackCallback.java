/*
 * Adapts a string-result request to a set-params callback for human tracking: on success the
 * requested value is stored on the user's cached device params, then success is signalled; errors
 * pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class HumanTrackCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enabled;
    public final ISetDeviceParamsCallback callback;

    public HumanTrackCallback(FenrofenUser outer, int e, ISetDeviceParamsCallback cb) {
        this.user = outer; this.enabled = e; this.callback = cb;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = user.mDeviceParams;
        // With no cached params nothing is stored, yet success is still reported.
        if (dp != null) dp.setHumanTrackAutoEnable(enabled);
        callback.onSuccess();
    }
}
