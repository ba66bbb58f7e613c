/*
 * Receives the player-layer result of starting MP4 recording during playback and logs it under the
 * controller's TAG. It then posts the outcome to the main thread through StringFailureTaskAlt or
 * StringSuccessTaskAlt, each built from this listener and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class StartRecordPlaybackListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StartRecordPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->startRecordMP4--playback--failed: " + errorMsg);
        // The result is posted rather than delivered directly, so the FenrofenDeviceListener is
        // invoked from the main thread whatever thread called this method.
        FenrofenExecutors.runOnMainThread(new StringFailureTaskAlt(this, errorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->startRecordMP4--playback--success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new StringSuccessTaskAlt(this, successMsg));
    }
}
