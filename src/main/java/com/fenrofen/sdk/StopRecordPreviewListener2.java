package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Logs the outcome of stopping an MP4 recording during preview, then passes the message on
 * unchanged to the listener.
 */
public final class StopRecordPreviewListener2 implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopRecordPreviewListener2(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopRecordMP4--preview--failed: ", errorMsg, controller.TAG);
        // The raw message is passed on without an error code.
        listener.onFailed(errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopRecordMP4--preview--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }
}
