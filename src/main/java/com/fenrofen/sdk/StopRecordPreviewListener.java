/*
 * Forwards the player-layer result of stopping MP4 recording in preview to a
 * FenrofenDeviceListener, logging it under the controller's TAG. Unlike
 * StartRecordPlaybackListener, it calls the listener directly on whatever thread delivers the
 * result.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StopRecordPreviewListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopRecordPreviewListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopRecordMP4--preview--failed: ", errorMsg, this.controller.TAG);
        // The message text is passed on unchanged, and no error code is added.
        this.listener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopRecordMP4--preview--success: ", successMsg, this.controller.TAG);
        this.listener.onSuccess(successMsg);
    }
}
