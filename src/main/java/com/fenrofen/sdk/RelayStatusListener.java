/*
 * Gates a relay status change on a preceding device step: success calls the controller's
 * setRelayStatusImpl with the stored status and callback, and failure sends code 102 with the
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class RelayStatusListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int status;
    public final ISetDeviceParamsCallback callback;

    public RelayStatusListener(FenrofenDeviceController controller, int status, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        this.controller.setRelayStatusImpl(this.status, this.callback);
    }
}
