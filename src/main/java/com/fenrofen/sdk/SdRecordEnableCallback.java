/*
 * Handles the server reply to an SD recording enable change. Success first writes the requested
 * state into the holder's cached device params, if they are loaded, and then notifies the
 * consumer, so the consumer sees the updated cache. Errors pass through with their code and
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Server response callback for SD record enable toggle.
 * On success, stores the enable state in device params.
 */
public final class SdRecordEnableCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final int enableState;
    public final ISetDeviceParamsCallback callback;

    public SdRecordEnableCallback(FenrofenUser holder, int enableState,
                           ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.enableState = enableState;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setSdRecordEnable(enableState);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
