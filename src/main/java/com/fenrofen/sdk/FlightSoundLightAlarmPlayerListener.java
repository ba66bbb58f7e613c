/*
 * Handles the P2P player's reply to a flight sound-and-light alarm type change. Both outcomes are
 * logged under the controller's TAG. A failure becomes onFailed with code -1, and a success
 * becomes onSuccess with the reply text discarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class FlightSoundLightAlarmPlayerListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public FlightSoundLightAlarmPlayerListener(FenrofenDeviceController controller, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setFlightSoundLightAlarmType--P2P--errorMsg: ", errorMsg, controller.TAG);
        // -1 distinguishes a P2P failure from the 102 used by the device-listener step before it.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setFlightSoundLightAlarmType--P2P--successMsg: ", successMsg, controller.TAG);
        callback.onSuccess();
    }
}
