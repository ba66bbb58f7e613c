/*
 * Completes a laser brightness request by writing the requested brightness into the cached
 * mDeviceParams once the request succeeds, then signalling success without a value.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for laser brightness set; updates device params and forwards to {@link ISetDeviceParamsCallback}. */
public final class LaserBrightnessCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int brightness;
    public final ISetDeviceParamsCallback callback;

    public LaserBrightnessCallback(FenrofenUser user, int brightness, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.brightness = brightness;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // A null cache is skipped rather than created, and the callback still reports success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setLaserBrightness(this.brightness);
        }
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The error code and message pass through untouched.
        this.callback.onFailed(errorCode, errorMessage);
    }
}
