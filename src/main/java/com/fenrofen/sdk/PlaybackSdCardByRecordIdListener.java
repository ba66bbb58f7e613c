package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * P2P callback for playback-by-recordId: posts the result to the main thread.
 */
public final class PlaybackSdCardByRecordIdListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public PlaybackSdCardByRecordIdListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->startPlaybackSDCardByRecordId--failed: " + errorMsg);
        // The raw failure text is converted before it reaches the caller.
        final String finalErrorMsg = PlaybackErrorMessages.playbackSdcardError(errorMsg);
        // The failure is posted to the main thread, so the listener always runs there, never on
        // the P2P thread.
        FenrofenExecutors.runOnMainThread(new FailureTask(this, finalErrorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->startPlaybackSDCardByRecordId--success: " + successMsg);
        // Success is also posted to the main thread, so both outcomes reach the listener on the
        // same thread.
        FenrofenExecutors.runOnMainThread(new NotifySuccessTask(this, successMsg));
    }
}
