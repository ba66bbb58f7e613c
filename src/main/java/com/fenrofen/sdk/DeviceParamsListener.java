/*
 * Runs the controller's getDeviceParamsImpl once a preceding device step reports success, reusing
 * the same IGetDeviceParamsCallback. If that step fails, the callback gets code 102 with the
 * step's message and the fetch never starts.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class DeviceParamsListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final IGetDeviceParamsCallback callback;

    public DeviceParamsListener(FenrofenDeviceController fenrofenDeviceController, IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.callback = iGetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.getDeviceParamsImpl(this.callback);
    }
}
