/*
 * First step of binding a wireless chime: when the preceding device operation succeeds, the
 * controller's bind implementation runs with the same settings callback; if it fails, the caller
 * gets code 102 and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class BindWirelessChimeCallback implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public BindWirelessChimeCallback(FenrofenDeviceController controller, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        this.controller.bindWirelessChimeImpl(this.callback);
    }
}
