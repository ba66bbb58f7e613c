/*
 * Receives the player's reply to starting a preview, logs it under the controller's TAG and
 * informs the device listener; the two outcomes differ in what text reaches the listener.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StartPreviewListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StartPreviewListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(this.controller.TAG, "--->startPreview--failed: " + errorMsg);
        // Failure text is rewritten by PlaybackErrorMessages.previewError before delivery, while
        // success text passes through unchanged.
        String previewError = PlaybackErrorMessages.previewError(errorMsg);
        this.listener.onFailed(previewError);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->startPreview--success: ", successMsg, this.controller.TAG);
        this.listener.onSuccess(successMsg);
    }
}
