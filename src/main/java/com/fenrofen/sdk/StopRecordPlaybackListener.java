/*
 * Handles the P2P player's reply to stopping MP4 recording during playback. Each reply is logged
 * under the controller's TAG. The message is then passed unchanged to the FenrofenDeviceListener,
 * as onFailed or onSuccess, on the thread that delivered the reply.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StopRecordPlaybackListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopRecordPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopRecordMP4--playback--failed: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopRecordMP4--playback--success: ", successMsg, controller.TAG);
        // Unlike StopScanListener, success is not moved to the main thread here.
        listener.onSuccess(successMsg);
    }
}
