/*
 * Chains two steps. When the preceding device listener call succeeds, the controller's flight PIR
 * duration implementation is started with the same duration and the caller's callback, so the
 * final outcome comes from that second step.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

// flight PIR duration set - then send to device
public final class FlightPirDurationListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;

    public final int pirDuration;

    public final ISetDeviceParamsCallback callback;

    public FlightPirDurationListener(FenrofenDeviceController ctrl, int pirDuration, ISetDeviceParamsCallback callback) {
        this.controller = ctrl;
        this.pirDuration = pirDuration;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String value) {
        controller.setFlightPirDurationImpl(pirDuration, callback);
    }

    @Override
    public void onFailed(String errCode) {
        // A failure in the first step ends the chain with code 102, using the listener's string as
        // the message.
        callback.onFailed(102, errCode);
    }
}
