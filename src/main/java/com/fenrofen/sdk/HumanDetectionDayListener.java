/*
 * Continues a daytime human detection change after a preceding device step. On success, it calls
 * setHumanDetectionDayImpl with the stored enable value and the same callback. On failure, it
 * reports the step's message with code 102, and the Impl call is never made.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class HumanDetectionDayListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public HumanDetectionDayListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errorMsg) {
        callback.onFailed(102, errorMsg);
    }

    @Override
    public final void onSuccess(String successMsg) {
        controller.setHumanDetectionDayImpl(enable, callback);
    }
}
