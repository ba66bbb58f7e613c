package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * ISetDeviceParamsCallback variant for SD record enable toggle.
 * On success, stores the new enable state in device params before
 * forwarding to the consumer callback.
 */
public final class SdRecordEnableParamsCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser holder;
    public final int enableState;
    public final ISetDeviceParamsCallback callback;

    public SdRecordEnableParamsCallback(FenrofenUser holder, int enableState,
                                 ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.enableState = enableState;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // With no cached params, the write is skipped, but success is still reported.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setSdRecordEnable(enableState);
        }
        // Notified after the cache write, so the new state is visible.
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // The failure passes through unchanged, and the cache is not written.
        callback.onFailed(errorCode, errorMsg);
    }
}
