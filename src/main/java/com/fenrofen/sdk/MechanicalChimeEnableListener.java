/*
 * Waits on a preceding device step. On success it calls the controller's mechanical chime setter
 * with the stored value and callback; on failure it reports code 102 with the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MechanicalChimeEnableListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public MechanicalChimeEnableListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller; this.enable = enable; this.callback = callback;
    }

    @Override
    public final void onFailed(String message) {
        this.callback.onFailed(102, message);
    }

    @Override
    public final void onSuccess(String message) {
        // The preceding step's message is ignored; only the stored value and callback are passed
        // on.
        this.controller.setMechanicalChimeEnableImpl(this.enable, this.callback);
    }
}
