/*
 * Receives the player's answer to a setAp request, logs the outcome under the controller's tag,
 * and then passes the unchanged result or description to the consumer listener.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Player listener for the setAp result: logs it and forwards
 * success/failure to the listener.
 */
public final class VoiceMailSetApListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public VoiceMailSetApListener(FenrofenDeviceController controller,
                           FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String result) {
        LogUtils.logConcat("--->setAp--success: ", result, controller.TAG);
        // There is no thread switch, so the listener runs on whichever thread the player used for
        // this result.
        listener.onSuccess(result);
    }

    @Override
    public void PPFailureError(String description) {
        LogUtils.logConcat("--->setAp--failed: ", description, controller.TAG);
        listener.onFailed(description);
    }
}
