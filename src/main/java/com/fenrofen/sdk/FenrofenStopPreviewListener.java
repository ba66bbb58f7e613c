package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Logs the outcome of stopping the preview and passes the player's message to the listener
 * unchanged.
 */
public final class FenrofenStopPreviewListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final FenrofenDeviceController controller;

    public FenrofenStopPreviewListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener listener) {
        this.controller = fenrofenDeviceController;
        this.listener = listener;
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopPreview--success: ", successMsg, this.controller.TAG);
        this.listener.onSuccess(successMsg);
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopPreview--failed: ", errorMsg, this.controller.TAG);
        this.listener.onFailed(errorMsg);
    }
}
