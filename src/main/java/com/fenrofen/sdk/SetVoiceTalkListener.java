package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

// CameraPlayerListener for setVoiceTalk result
public final class SetVoiceTalkListener implements CameraPlayerListener {
    /**
     * Relays the setVoiceTalk player result to the device listener after logging it.
     */
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public SetVoiceTalkListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // Called directly on the player's thread, unlike the main-thread posting used for pause.
        LogUtils.logConcat("--->setVoiceTalk--3--listener--error: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setVoiceTalk--3--listener--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }
}
