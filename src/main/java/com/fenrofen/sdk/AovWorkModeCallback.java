/*
 * Adapts a string-result callback to a device-params callback. An error passes on with its code
 * and message. On success the result string is ignored: the requested AOV work mode is written
 * into the user's cached DeviceParams, and then success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Updates the AOV work mode in DeviceParams on success. */
public final class AovWorkModeCallback implements IStringResultCallback {
    public final FenrofenUser    user;
    public final int          aovWorkMode;
    public final ISetDeviceParamsCallback callback;

    public AovWorkModeCallback(FenrofenUser user, int aovWorkMode, ISetDeviceParamsCallback callback) {
        this.user        = user;
        this.aovWorkMode = aovWorkMode;
        this.callback    = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // When no DeviceParams is cached, the write is skipped but success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setAovWorkMode(aovWorkMode);
        }
        callback.onSuccess();
    }
}
