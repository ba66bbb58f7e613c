/*
 * Gates a manual lighting duration change behind an earlier device step. It starts
 * setFlightManualLightingDurationImpl only after that step succeeds and hands it the caller's
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FlightLightingDurationListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int duration;
    public final ISetDeviceParamsCallback callback;

    public FlightLightingDurationListener (FenrofenDeviceController controller, int duration, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errMsg) {
        // Text-only step failures are mapped to the fixed code 102.
        callback.onFailed(102, errMsg);

    }

    @Override
    public final void onSuccess(String okMsg) {
        controller.setFlightManualLightingDurationImpl(duration, callback);
    }
}
