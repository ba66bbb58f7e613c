/*
 * Receives the player's answer to sending a voice mail, logs it with the controller's tag, and
 * forwards the same text to the consumer listener.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Player listener for sending a voice mail: logs the result via
 * LogUtils and forwards success/failure to the listener.
 */
public final class VoiceMailListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public VoiceMailListener(FenrofenDeviceController controller,
                      FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String result) {
        LogUtils.logConcat("--->sendVoiceMail--success: ", result, controller.TAG);
        // The listener runs on the thread that delivered the player result, with no switch to the
        // main thread.
        listener.onSuccess(result);
    }

    @Override
    public void PPFailureError(String description) {
        LogUtils.logConcat("--->sendVoiceMail--failed: ", description, controller.TAG);
        listener.onFailed(description);
    }
}
