/*
 * Handles the player's reply to resuming SD card playback: logs success or failure under the
 * controller's TAG, then hands delivery to FenrofenExecutors.runOnMainThread so the device
 * listener is notified there.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class PlaybackSdCardListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * FailureNotifyRunnable reads this field when it runs, not when it is posted.
     */
    public final FenrofenDeviceListener listener;

    public PlaybackSdCardListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(this.controller.TAG, "--->resumePlaybackSDCard--failed: " + errorMsg);
        // Logging happens on the calling thread; only the listener call is posted.
        FenrofenExecutors.runOnMainThread(new FailureNotifyRunnable(this, errorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(this.controller.TAG, "--->resumePlaybackSDCard--success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new SuccessCallbackRunnable(this, successMsg));
    }
}
