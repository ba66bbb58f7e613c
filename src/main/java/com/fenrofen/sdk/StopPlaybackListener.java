/*
 * Converts the player's stop-playback outcome into the device listener's message-only interface,
 * so unlike the set-params listeners, no error code is added. Each log line is tagged with the
 * controller's TAG and shows whether the stop succeeded or failed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * PPS listener for stopping SD-card playback; logs and forwards both
 * outcomes to the device listener.
 */
public final class StopPlaybackListener implements CameraPlayerListener {
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopPlaybackListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->stopPlaybackSDCard--failed: ", msg, controller.TAG);
        // The player's message is passed on unchanged.
        listener.onFailed(msg);
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        LogUtils.logConcat("--->stopPlaybackSDCard--success: ", msg, controller.TAG);
        listener.onSuccess(msg);
    }
}
