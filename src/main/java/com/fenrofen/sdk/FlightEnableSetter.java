/*
 * Waits for a device connection before setting flight enable. A successful connect hands enable
 * and the callback to setFlightEnableImpl, and this class leaves completing the callback to that
 * method.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** Connect listener that runs {@link FenrofenDeviceController#setFlightEnableImpl} once connected. */
public final class FlightEnableSetter implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightEnableSetter(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        this.controller.setFlightEnableImpl(this.enable, this.callback);
    }

    @Override
    public void onFailed(String msg) {
        // A failed connect maps to code 102, and the setter itself is never reached.
        this.callback.onFailed(102, msg);
    }
}
