/*
 * Receives the player's reply to starting MP4 recording during preview and logs it. It then posts
 * the outcome through FenrofenExecutors so that the device listener's callbacks run on the main
 * thread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class StartRecordPlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;

    public final FenrofenDeviceListener listener;

    public StartRecordPlayerListener(FenrofenDeviceController deviceController, FenrofenDeviceListener listener) {
        this.deviceController = deviceController;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(deviceController.TAG, "--->startRecordMP4--preview--failed: " + errorMsg);
        // FailureDispatchRunnable reaches the listener through this object, so the listener must
        // still be set when the posted task runs.
        FenrofenExecutors.runOnMainThread(new FailureDispatchRunnable(this, errorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(deviceController.TAG, "--->startRecordMP4--preview--success: " + successMsg);
        // SuccessDispatchTask gets this object and the message, and it delivers them on the main
        // thread.
        FenrofenExecutors.runOnMainThread(new SuccessDispatchTask(this, successMsg));
    }
}
