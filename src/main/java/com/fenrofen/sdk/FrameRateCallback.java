package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set frame rate request. Stores the frame rate
 * value in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class FrameRateCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int frameRate;
    public final ISetDeviceParamsCallback cb;

    /**
     * frameRate is the value that was sent; it is cached only after the device confirms the
     * request.
     */
    public FrameRateCallback(FenrofenUser user, int frameRate, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.frameRate = frameRate;
        this.cb = cb;
    }

    @Override
    public void onError(int error, String errorMsg) {
        cb.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String s) {
        // If no params have been loaded yet there is nothing to update, but success is still
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setFrameRate(frameRate);
        }
        cb.onSuccess();
    }

}
