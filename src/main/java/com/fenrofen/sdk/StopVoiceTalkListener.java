/*
 * Bridges the camera player's result for stopping voice talk to a FenrofenDeviceListener. Each
 * outcome is logged under the controller's tag, and the player's message is passed through
 * unchanged on both paths.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StopVoiceTalkListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopVoiceTalkListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopVoiceTalk--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopVoiceTalk--failed: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }
}
