/*
 * Receives the P2P result of starting an MP4 recording and logs it under the controller's tag. It
 * then posts the outcome to the main thread, so the device listener is called there rather than on
 * the thread that delivered the result.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

// Handles PP SuccessHandler and PPFailureError for video recording.
public final class StartRecordMp4Listener implements CameraPlayerListener {
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StartRecordMp4Listener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->startRecordMP4-failed: " + errorMsg);
        // The failure is wrapped in ErrorDispatchRunnable, which calls this object's listener's
        // onFailed with the message once it runs.
        FenrofenExecutors.runOnMainThread(new ErrorDispatchRunnable(this, errorMsg));
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->startRecordMP4-success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new IotSuccessRunnable(this, successMsg));
    }
}
