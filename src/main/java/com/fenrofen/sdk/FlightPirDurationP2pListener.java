package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Relays the P2P result of setting the flight PIR duration to the caller, logging the requested
 * duration on success.
 */
public final class FlightPirDurationP2pListener implements CameraPlayerListener {
    public final int duration;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public FlightPirDurationP2pListener(FenrofenDeviceController controller, int duration, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.duration = duration;
        this.callback = callback; 
    }

    @Override
    public void PPSuccessHandler(String s) {
        ValueLogHelper.logWithValue(new StringBuilder("--->setFlightPirDuration--P2P--duration: "), duration, "; successMsg: ", s, controller.TAG);
        callback.onSuccess();
    }

    @Override
    public void PPFailureError(String s) { 
        LogHelper.logMessage("--->setFlightPirDuration--P2P: ; errorMsg: ", s, controller.TAG); 
        // The player reports no numeric code, so every P2P failure reaches the caller as -1 with
        // the raw message.
        callback.onFailed(-1, s);
    }
}
