package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * Logs on the player thread, then moves delivery of the seek result to the main thread.
 */
public final class MainThreadSeekPlaybackListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final FenrofenDeviceController controller;

    public MainThreadSeekPlaybackListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener listener) {
        this.controller = fenrofenDeviceController;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        String str = this.controller.TAG;
        Logger.i(str, "--->seekPlaybackSDCard--failed: " + errorMsg);
        // Posted rather than called directly, so the listener sees the result on the main thread.
        FenrofenExecutors.runOnMainThread(new PlaybackFailureRunnable(this, errorMsg));
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        String str = this.controller.TAG;
        Logger.i(str, "--->seekPlaybackSDCard--success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new PlaybackSuccessRunnable(this, successMsg));
    }
}
