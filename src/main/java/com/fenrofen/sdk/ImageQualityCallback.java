package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Stores the new image quality value into the holder's device params
 * (if present) and forwards the result to the consumer callback.
 */
public final class ImageQualityCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final int quality;
    public final ISetDeviceParamsCallback callback;

    public ImageQualityCallback(FenrofenUser holder,
                        int quality,
                        ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.quality = quality;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no cached params, the write is skipped, but success is still reported.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setImageQuality(quality);
        }
        // Success is reported after the cache write, so the consumer sees the new quality
        // immediately.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Server error code and message pass through unchanged, and the cache stays as it was.
        callback.onFailed(errorCode, errorMsg);
    }
}
