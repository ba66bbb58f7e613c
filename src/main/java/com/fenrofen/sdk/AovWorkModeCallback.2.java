package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Stores the new AOV work mode into the holder's device params
 * (if present) and forwards the result to the consumer callback.
 */
public final class AovWorkModeCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final int mode;
    public final ISetDeviceParamsCallback callback;

    public AovWorkModeCallback(FenrofenUser holder,
                       int mode,
                       ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // Without cached params there is nothing to update, but the consumer is still told of
        // success.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setAovWorkMode(mode);
        }
        // Success is reported only after the cache write, so the consumer reads the new mode.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The server's code and message pass through unchanged, and the cache is left alone.
        callback.onFailed(errorCode, errorMsg);
    }
}
