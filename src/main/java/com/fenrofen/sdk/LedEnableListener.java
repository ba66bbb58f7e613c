/*
 * Chains an LED write behind an earlier device operation. Success of that operation triggers
 * setLEDImpl with the stored enable value and the same callback; failure ends the chain.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class LedEnableListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController deviceController;
    public final int ledEnable;
    public final ISetDeviceParamsCallback callback;

    public LedEnableListener(FenrofenDeviceController deviceController, int ledEnable, ISetDeviceParamsCallback callback) {
        this.deviceController = deviceController;
        this.ledEnable = ledEnable;
        this.callback = callback;
    }

    @Override
    public void onFailed(String s) {
        // This is reported with code 102, and setLEDImpl is not called.
        callback.onFailed(102, s);
    }

    @Override
    public void onSuccess(String s) {
        deviceController.setLEDImpl(ledEnable, callback);
    }
}
