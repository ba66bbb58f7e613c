/*
 * Continues a flight siren request after a device-listener step. On success it reissues the same
 * enable value and callback through setFlightSirenImpl. On failure it ends the request with code
 * 102 and the listener's error text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FlightSirenRetry implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightSirenRetry(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) {
        this.controller.setFlightSirenImpl(this.enable, this.callback);
    }

    @Override
    public void onFailed(String error) {
        this.callback.onFailed(102, error);
    }
}
