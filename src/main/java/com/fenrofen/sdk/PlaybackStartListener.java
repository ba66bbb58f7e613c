/*
 * Turns the player's reply to starting SD-card playback into a device-listener result. Success
 * messages pass through unchanged. Failure messages are first rewritten by
 * PlaybackErrorMessages.playbackSdcardError, and the listener receives the rewritten text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PlaybackStartListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final FenrofenDeviceController controller;

    public PlaybackStartListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String msg) {
        LogHelper.logMessage("--->startPlaybackSDCard--success: ", msg, controller.TAG);
        listener.onSuccess(msg);
    }

    @Override
    public void PPFailureError(String msg) {
        // The raw message goes to Logger before it is replaced, so the log keeps the player's
        // original text, not the rewritten one.
        Logger.i(controller.TAG, "--->startPlaybackSDCard--failed: " + msg);
        msg = PlaybackErrorMessages.playbackSdcardError(msg);
        listener.onFailed(msg);
    }
}
