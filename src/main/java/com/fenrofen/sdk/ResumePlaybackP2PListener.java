/*
 * Bridges the P2P player's reply to resuming SD-card playback into a FenrofenDeviceListener. Each
 * outcome is logged under the controller's tag, and then the message is passed on unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class ResumePlaybackP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;

    public final FenrofenDeviceListener listener;

    public ResumePlaybackP2PListener(FenrofenDeviceController deviceController, FenrofenDeviceListener listener) {
        this.deviceController = deviceController;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String msg) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->resumePlaybackSDCard--failed: ", msg, TAG);
        // The player's message is forwarded as is, with no error code, because this listener takes
        // only a string.
        listener.onFailed(msg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->resumePlaybackSDCard--success: ", msg, TAG);
        listener.onSuccess(msg);
    }
}
