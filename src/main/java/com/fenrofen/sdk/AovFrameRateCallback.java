package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Cloud result of setting the AOV frame rate: reports success or the error to the set-params callback. */
public final class AovFrameRateCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int frameRate;
    public final ISetDeviceParamsCallback callback;

    public AovFrameRateCallback(FenrofenUser user, int frameRate, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.frameRate = frameRate;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // DeviceParams has no AOV frame-rate field to cache, so only the caller is notified.
        callback.onSuccess();
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }
}
