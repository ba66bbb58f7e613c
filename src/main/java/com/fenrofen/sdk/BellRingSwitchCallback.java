package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Stores the new bell ring switch state into the holder's device params
 * (if present) and forwards the result to the consumer callback.
 */
public final class BellRingSwitchCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final int state;
    public final ISetDeviceParamsCallback callback;

    public BellRingSwitchCallback(FenrofenUser holder,
                              int state,
                              ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no cached params, the write is skipped, and the consumer still gets success.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setBellRingSwitch(state);
        }
        // Notified after caching, so consumers observe the new switch state.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Server error code and message go straight to the consumer, and the cache is untouched.
        callback.onFailed(errorCode, errorMsg);
    }
}
