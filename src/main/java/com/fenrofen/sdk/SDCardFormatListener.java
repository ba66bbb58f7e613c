/*
 * Chains the SD-card format-progress query behind an earlier device operation. When that operation
 * succeeds, getSDCardFormatPercentImpl is called with the same callback, so progress reaches the
 * caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SDCardFormatListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController deviceController;
    public final ISDCardFormatPercentCallback callback;

    public SDCardFormatListener(FenrofenDeviceController deviceController, ISDCardFormatPercentCallback callback) {
        this.deviceController = deviceController;
        this.callback = callback;
    }

    @Override
    public void onFailed(String msg) {
        // This is reported with code 102, and no progress query is made.
        callback.onFailed(102, msg);
    }

    @Override
    public void onSuccess(String successMsg) {
        deviceController.getSDCardFormatPercentImpl(callback);
    }
}
