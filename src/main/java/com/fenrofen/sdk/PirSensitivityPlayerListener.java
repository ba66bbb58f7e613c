/*
 * Defers the PIR sensitivity change until a preceding device step succeeds, then calls the
 * controller's setPirDetectionSensitivityImpl with the stored sensitivity and callback. A failed
 * step is reported with code 102 and its message, and the change is not attempted.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class PirSensitivityPlayerListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public PirSensitivityPlayerListener(FenrofenDeviceController fenrofenDeviceController, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.sensitivity = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback.onFailed(102, msg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.setPirDetectionSensitivityImpl(this.sensitivity, this.callback);
    }
}
