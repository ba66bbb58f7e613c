package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Bridges the P2P result of pausing SD card playback to a device listener, logging each outcome
 * under the controller's tag.
 */
public final class PausePlaybackP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;

    public final FenrofenDeviceListener listener;

    public PausePlaybackP2PListener(FenrofenDeviceController deviceController, FenrofenDeviceListener listener) {
        this.deviceController = deviceController;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String s) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->pausePlaybackSDCard--failed: ", s, TAG);
        // The player's message is passed on unchanged in both the failure and the success path.
        listener.onFailed(s);
    }

    @Override
    public void PPSuccessHandler(String s) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->pausePlaybackSDCard--success: ", s, TAG);
        listener.onSuccess(s);
    }
}
