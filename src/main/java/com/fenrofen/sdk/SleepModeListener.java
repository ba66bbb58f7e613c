/*
 * Continues a sleep mode change after a preceding device step. On success, it calls
 * setSleepModeImpl with the stored mode and the same callback, and that call reports the outcome.
 * On failure, it reports the step's message with code 102, and setSleepModeImpl is never called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SleepModeListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int mode;
    public final ISetDeviceParamsCallback callback;

    public SleepModeListener(FenrofenDeviceController controller, int mode, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errorMsg) {
        callback.onFailed(102, errorMsg);
    }

    @Override
    public final void onSuccess(String successMsg) {
        controller.setSleepModeImpl(mode, callback);
    }
}
