/*
 * Handles the player's reply to a flight brightness setting sent over P2P. Each reply is logged
 * with the requested percent and the player's message under the controller's TAG. Then the
 * caller's callback gets onFailed with -1 or onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

// CameraPlayerListener for setting flight brightness

public final class FlightBrightnessP2pCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback param;
    /**
     * The requested percent, used only in the log lines.
     */
    public final int value;

    public FlightBrightnessP2pCallback(FenrofenDeviceController controller, int value,
                                       ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.controller = controller;
        this.value = value;
        this.param = setDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        LogFormatter.logFormatted(
                new StringBuilder("--->setFlightBrightness--P2P: percent: "), this.value, "; errorMsg: ", msg,
                tag);
        // -1 because the player's failure carries only a message; FlightBrightnessListener uses
        // 102 for its own stage.
        this.param.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        LogFormatter.logFormatted(
                new StringBuilder("--->setFlightBrightness--P2P: percent: "), this.value, "; successMsg: ", msg,
                tag);
        this.param.onSuccess();
    }
}
