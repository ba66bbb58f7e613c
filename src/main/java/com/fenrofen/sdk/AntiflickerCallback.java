package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Stores the new antiflicker mode into the holder's device params
 * (if present) and forwards the result to the consumer callback.
 */
public final class AntiflickerCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final int mode;
    public final ISetDeviceParamsCallback callback;

    public AntiflickerCallback(FenrofenUser holder,
                       int mode,
                       ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no cached params, the write is skipped, but success is still reported.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setAntiflicker(mode);
        }
        // Notified after the cache write, so the new mode is visible to the consumer.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Server error code and message pass through, and the cache stays as it was.
        callback.onFailed(errorCode, errorMsg);
    }
}
