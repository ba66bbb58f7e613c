/*
 * Bridges the P2P player's reply to starting a preview into a FenrofenDeviceListener. Both
 * outcomes are logged under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StartPreviewPlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;

    public final FenrofenDeviceListener listener;

    public StartPreviewPlayerListener(FenrofenDeviceController deviceController, FenrofenDeviceListener listener) {
        this.deviceController = deviceController;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String msg) {
        Logger.i(deviceController.TAG, "--->startPreview--failed: " + msg);
        // The failure text is passed through PlaybackErrorMessages.previewError before it reaches
        // the listener, while success forwards the raw message.
        listener.onFailed(PlaybackErrorMessages.previewError(msg));
    }

    @Override
    public void PPSuccessHandler(String msg) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->startPreview--success: ", msg, TAG);
        listener.onSuccess(msg);
    }
}
