/*
 * Chains a device operation to the flight link siren setting. When the operation this listener
 * waits on succeeds, the saved enable value and callback go to setFlightLinkSirenEnableImpl, which
 * then reports the final result; on failure the caller gets code 102 and no setting is sent.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FlightLinkSirenListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightLinkSirenListener(FenrofenDeviceController fenrofenDeviceController, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.setFlightLinkSirenEnableImpl(this.enable, this.callback);
    }
}
