package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P callback for preview: forwards success / failure to the caller's FenrofenDeviceListener,
 * converting the failure message first.
 */
public final class StartPreviewListener3 implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StartPreviewListener3(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->startPreview--failed: " + errorMsg);
        // The failure message is converted before forwarding.
        final String finalErrorMsg = PlaybackErrorMessages.previewError(errorMsg);
        // Unlike the playback listener, this one calls the listener on the P2P callback thread,
        // with no main-thread hop.
        listener.onFailed(finalErrorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->startPreview--success: ", successMsg, controller.TAG);
        // The success message is passed through unchanged.
        listener.onSuccess(successMsg);
    }
}
