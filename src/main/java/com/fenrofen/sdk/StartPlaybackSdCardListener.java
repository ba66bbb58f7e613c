package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

// Handles PP SuccessHandler and PPFailureError for SD card playback.
public final class StartPlaybackSdCardListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StartPlaybackSdCardListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->startPlaybackSDCard--failed: " + errorMsg);
        // The listener gets the mapped code, not the raw text, which is only logged.
        String errorCode = PlaybackErrorMessages.playbackSdcardError(errorMsg);
        listener.onFailed(errorCode);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->startPlaybackSDCard--success: ", successMsg, controller.TAG);
        // The raw success message is passed through unchanged.
        listener.onSuccess(successMsg);
    }
}
