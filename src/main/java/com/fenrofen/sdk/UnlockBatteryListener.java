/*
 * Turns the camera player's unlock-battery result into an ISetDeviceParamsCallback outcome,
 * logging both paths under the controller's tag. Success drops the message text. Failure reports
 * the player's message with code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class UnlockBatteryListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public UnlockBatteryListener(FenrofenDeviceController controller,
                                 ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->unlockBattery--P2P: successMsg", successMsg, controller.TAG);
        callback.onSuccess();
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->unlockBattery--P2P: errorMsg", errorMsg, controller.TAG);
        // No numeric code is parsed from errorMsg here, so every failure shares the code -1.
        callback.onFailed(-1, errorMsg);
    }
}
