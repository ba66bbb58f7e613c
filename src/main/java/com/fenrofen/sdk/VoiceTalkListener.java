/*
 * Handles the second stage of starting voice talk. Success passes the player's message straight to
 * the FenrofenDeviceListener, while failure turns the numeric error text into a formatted message
 * through PlaybackErrorMessages.voiceTalkError before calling onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class VoiceTalkListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final FenrofenDeviceController controller;

    public VoiceTalkListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener listener) {
        this.controller = fenrofenDeviceController;
        this.listener = listener;
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->startVoiceTalk--2--success: ", successMsg, this.controller.TAG);
        this.listener.onSuccess(successMsg);
    }

    /**
     * The caller never sees the raw code string: "-3" becomes the createMsg result with code -3,
     * and non-numeric text becomes one with code -1.
     */
    @Override
    public final void PPFailureError(String errorMsg) {
        String str = this.controller.TAG;
        Logger.i(str, "--->startVoiceTalk--2--failed: " + errorMsg);
        this.listener.onFailed(PlaybackErrorMessages.voiceTalkError(errorMsg));
    }
}
