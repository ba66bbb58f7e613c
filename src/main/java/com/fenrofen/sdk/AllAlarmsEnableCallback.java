/*
 * Handles the server reply to an all-alarms enable change. On success it records the requested
 * state in the holder's cached device params, when that cache exists, and then tells the consumer.
 * On error it passes the code and message through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Server response callback for enabling/disabling all alarms.
 * On success, stores the enable state in device params.
 */
public final class AllAlarmsEnableCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final int enableState;
    public final ISetDeviceParamsCallback callback;

    public AllAlarmsEnableCallback(FenrofenUser holder, int enableState,
                            ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.enableState = enableState;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // The cache may not be loaded yet; the consumer is still told of success.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setAllAlarmsEnable(enableState);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
