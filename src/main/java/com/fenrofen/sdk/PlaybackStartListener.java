package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Forwards the result of starting SD card playback to the device listener.
 */
public final class PlaybackStartListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final FenrofenDeviceController controller;

    public PlaybackStartListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String s) {
        LogHelper.logMessage("--->startPlaybackSDCard--success: ", s, controller.TAG);
        listener.onSuccess(s);
    }

    @Override
    public void PPFailureError(String s) {
        Logger.i(controller.TAG, "--->startPlaybackSDCard--failed: " + s);
        // The raw player message is logged before it is mapped, so the log keeps the original text
        // the caller never sees.
        s = PlaybackErrorMessages.playbackSdcardError(s);
        listener.onFailed(s);
    }
}
