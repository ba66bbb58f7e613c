/*
 * Relays the player-layer result of enabling the flight sound-and-light alarm to an
 * ISetDeviceParamsCallback, after logging it under the controller's TAG.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SetFlightSoundLightAlarmListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public SetFlightSoundLightAlarmListener(FenrofenDeviceController controller, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setFlightSoundLightAlarmEnable--P2P--errorMsg: ", errorMsg, this.controller.TAG);
        // Failure always maps to code -1 with the reply text as the message, and neither path
        // updates any cached parameter.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setFlightSoundLightAlarmEnable--P2P--successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }
}
