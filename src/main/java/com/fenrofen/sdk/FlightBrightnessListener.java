/*
 * First stage of a flight brightness change. A failure from the device listener ends the request
 * with code 102, while a success calls the controller's setFlightBrightnessImpl with the same
 * percent and callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FlightBrightnessListener implements FenrofenDeviceListener {
    public final int percent;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public FlightBrightnessListener(FenrofenDeviceController controller, int percent, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.percent = percent;
        this.callback = callback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        // No onSuccess is sent here; the caller's callback is handed on to setFlightBrightnessImpl
        // instead.
        this.controller.setFlightBrightnessImpl(this.percent, this.callback);
    }
}
