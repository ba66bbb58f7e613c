package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Bridges the P2P result of resuming SD card playback to a device listener, logging each outcome
 * under the controller's tag.
 */
public final class ResumePlaybackP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;

    public final FenrofenDeviceListener listener;

    public ResumePlaybackP2PListener(FenrofenDeviceController deviceController, FenrofenDeviceListener listener) {
        this.deviceController = deviceController;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String s) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->resumePlaybackSDCard--failed: ", s, TAG);
        // The message is passed through unchanged in both paths.
        listener.onFailed(s);
    }

    @Override
    public void PPSuccessHandler(String s) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->resumePlaybackSDCard--success: ", s, TAG);
        listener.onSuccess(s);
    }
}
