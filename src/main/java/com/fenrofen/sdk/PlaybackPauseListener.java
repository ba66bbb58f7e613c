/*
 * Handles the player's answer to a pause of SD card playback. Each outcome is first logged under
 * the controller's tag on the thread that delivered it. It is then wrapped in a runnable that is
 * handed to FenrofenExecutors.runOnMainThread. The runnable receives this listener object together
 * with the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

// CameraPlayerListener for pausePlaybackSDCard
public final class PlaybackPauseListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Not called directly in this class; the runnables built below are given this whole object
     * rather than the listener alone.
     */
    public final FenrofenDeviceListener listener;

    public PlaybackPauseListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->pausePlaybackSDCard--failed: " + errorMsg);
        // The failure and success paths differ only in the log text and in the runnable type
        // posted.
        FenrofenExecutors.runOnMainThread(new PlaybackPauseFailureRunnable(this, errorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->pausePlaybackSDCard--success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new ForwardSuccessRunnable(this, successMsg));
    }
}
