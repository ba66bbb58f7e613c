/*
 * Relays the player's reply to a flight-PIR toggle into an ISetDeviceParamsCallback, logging under
 * the controller's TAG. Success drops the reply text, and failure is given code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** Forwarder: reports the result of toggling flight PIR via P2P. */
public final class FlightPirListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Used only in the success log line; nothing is cached here.
     */
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightPirListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override public void PPSuccessHandler(String successMsg) {
        String tag = controller.TAG;
        LogBuilderUtil.appendAndLog(new StringBuilder("--->setFlightPirEnable--P2P--enable: "), String.valueOf(enable), "; successMsg: ", successMsg, tag);
        callback.onSuccess();
    }

    @Override public void PPFailureError(String errorMsg) {
        // The failure log line omits enable, unlike the success line.
        LogUtils.logConcat("--->setFlightPirEnable--P2P: ; errorMsg: ", errorMsg, controller.TAG);
        // -1 because the player failure carries only a message.
        callback.onFailed(-1, errorMsg);
    }
}
