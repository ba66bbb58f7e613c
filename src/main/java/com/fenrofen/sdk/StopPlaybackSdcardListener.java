/*
 * Hops to the main thread via FenrofenExecutors.runOnMainThread, wrapping this listener and the
 * message in StringFailureTask or StringSuccessTask.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * Relays the result of stopping SD-card playback to a FenrofenDeviceListener, logging it first.
 */
public final class StopPlaybackSdcardListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopPlaybackSdcardListener(FenrofenDeviceController controller,
                                      FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->stopPlaybackSDCard--failed: " + errorMsg);
        // Logging happens on the calling thread before the post, so the log line is written even
        // though the listener runs later.
        FenrofenExecutors.runOnMainThread(new StringFailureTask(this, errorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->stopPlaybackSDCard--success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new StringSuccessTask(this, successMsg));
    }
}
