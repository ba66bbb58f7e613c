/*
 * Relays a player result for a flight-enable request. Each outcome is logged under the
 * controller's TAG with the requested enable value and the player's message, then reported to the
 * set-params callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class FlightEnableListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightEnableListener(FenrofenDeviceController controller, int enable,
                                ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        String tag = controller.TAG;
        ValueLogger.log(new StringBuilder("--->setFlightEnable--P2P: enable: "), enable, "; errorMsg: ", errorMsg, tag);
        // Failures use fixed code -1. On success the message is only logged, because onSuccess
        // takes no arguments.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        String tag = controller.TAG;
        ValueLogger.log(new StringBuilder("--->setFlightEnable--P2P: enable: "), enable, "; successMsg: ", successMsg, tag);
        callback.onSuccess();
    }
}
